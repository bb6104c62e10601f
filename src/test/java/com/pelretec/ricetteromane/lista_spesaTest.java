/*
 * Robolectric tests of the shopping-list screen, with no server involved. Setup adds Pecorino and
 * then Guanciale through the addVoce menu item and the AggiungiAlimento form, reopening
 * lista_spesa each time from the intent the form started. voci turns the rows into "name recipe
 * barrato" strings so that whole lists can be compared. The tests cover a blank form, striking and
 * unstriking a row, deleting struck rows and then all rows, and the text passed to the share
 * chooser.
 */
package com.pelretec.ricetteromane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class lista_spesaTest {
	/**
	 * Replaced after each reopen, so it always points at the latest screen.
	 */
	lista_spesa spesa;

	// Guanciale and Pecorino, added through the options menu's addVoce and AggiungiAlimento
	@Before
	public void aggiungiVoci() {
		spesa = Robolectric.buildActivity(lista_spesa.class, new Intent().putExtra("MSG", "-")).setup().get();
		for (String alimento : new String[] { "Pecorino", "Guanciale" }) {
			shadowOf(spesa).clickMenuItem(R.id.addVoce);
			AggiungiAlimento form = Prova.apri(spesa, AggiungiAlimento.class);
			((EditText) form.findViewById(R.id.etNome)).setText(alimento);
			((EditText) form.findViewById(R.id.etTitolo)).setText("150 g");
			form.findViewById(R.id.btnInvia).performClick();
			// The form's send starts a new lista_spesa, and the test continues on that screen.
			spesa = Prova.apri(form, lista_spesa.class);
		}
	}

	List<String> voci() {
		List<String> voci = new ArrayList<String>();
		for (int i = 0; i < spesa.listView.getCount(); i++) {
			riga_spesa riga = (riga_spesa) spesa.listView.getItemAtPosition(i);
			// getBarrato is N for a plain row and S for a struck one.
			voci.add(riga.getNome() + " " + riga.getRicetta() + " " + riga.getBarrato());
		}
		return voci;
	}

	@Test
	public void aggiuntaSenzaNome() {
		// Added as Pecorino and then Guanciale, the rows are expected in Guanciale, Pecorino
		// order.
		assertEquals(List.of("Guanciale 150 g N", "Pecorino 150 g N"), voci());
		shadowOf(spesa).clickMenuItem(R.id.addVoce);
		AggiungiAlimento form = Prova.apri(spesa, AggiungiAlimento.class);
		form.findViewById(R.id.btnInvia).performClick();
		assertEquals(form.getString(R.string.errore_campo), ShadowToast.getTextOfLatestToast());
		// No started activity means the blank form stayed open instead of returning to the list.
		assertNull(shadowOf(form).getNextStartedActivity());
		// A freshly built screen shows that nothing was saved: still two rows.
		spesa = Robolectric.buildActivity(lista_spesa.class, new Intent().putExtra("MSG", "-")).setup().get();
		assertEquals(2, voci().size());
	}

	@Test
	public void barraEDeseleziona() {
		// Position 1 is Pecorino, so only that row turns to S.
		shadowOf(spesa.listView).performItemClick(1);
		assertEquals(List.of("Guanciale 150 g N", "Pecorino 150 g S"), voci());
		shadowOf(spesa.listView).performItemClick(1);
		// The second tap's result is read from a new screen, to show that the unstruck state was
		// stored.
		spesa = Robolectric.buildActivity(lista_spesa.class, new Intent().putExtra("MSG", "-")).setup().get();
		assertEquals(List.of("Guanciale 150 g N", "Pecorino 150 g N"), voci());
	}

	@Test
	public void eliminaBarratiPoiTutti() {
		// Strikes Guanciale at position 0, so button1 deletes only that row.
		shadowOf(spesa.listView).performItemClick(0);
		spesa.findViewById(R.id.button1).performClick();
		spesa = Prova.apri(spesa, lista_spesa.class);
		assertEquals(spesa.getString(R.string.msg_elimina), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Pecorino 150 g N"), voci());

		// button2 then deletes the remaining unstruck row as well.
		spesa.findViewById(R.id.button2).performClick();
		spesa = Prova.apri(spesa, lista_spesa.class);
		assertEquals(spesa.getString(R.string.msg_elimina2), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), voci());
	}

	@Test
	public void condividi() {
		shadowOf(spesa).clickMenuItem(R.id.condividi);
		Intent scelta = shadowOf(spesa).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, scelta.getAction());
		Intent invio = scelta.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, invio.getAction());
		// Each row becomes "name per ricetta; " with a trailing separator, in list order.
		assertEquals("Guanciale per 150 g; Pecorino per 150 g; ", invio.getStringExtra(Intent.EXTRA_TEXT));
	}
}
