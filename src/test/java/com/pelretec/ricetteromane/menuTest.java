/*
 * Robolectric tests of the main menu screen and what it leads to, using the per-test server for
 * network calls. They check that the launcher intent opens a screen whose seven rows start the
 * expected activities and whose back press asks for confirmation. They also check the SPECIALE
 * value chosen for today's date and the consiglio screen, which appears after enough visits and
 * never again once declined. Finally they cover suggestions sent or failing through the dialog,
 * and the view intents of the ads, rating and paid-edition dialogs.
 */
package com.pelretec.ricetteromane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class menuTest {
	@Rule
	public Prova prova = new Prova();

	@Test
	public void apertoDalLauncher() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolved from the manifest, so this also checks which activity is declared as the entry
		// point.
		Intent avvio = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(avvio.getComponent().getClassName());
		Activity menu = Robolectric.buildActivity(classe, avvio).setup().get();

		ListView lista = menu.findViewById(R.id.catListView);
		// These println calls only show the title, rows and button in the test output; nothing
		// asserts on them.
		System.out.println("Schermata: " + ((TextView) menu.findViewById(R.id.textView1)).getText());
		for (int i = 0; i < lista.getCount(); i++) {
			System.out.println("  " + ((HashMap<?, ?>) lista.getItemAtPosition(i)).get("nome"));
		}
		System.out.println("  [" + ((Button) menu.findViewById(R.id.button1)).getText() + "]");

		// Order matters: row i must start schermate[i], and the row count must equal this array's
		// length.
		Class<?>[] schermate = { menu_portata.class, listaPreferiti.class, lista_spesa.class, collabora.class, MenuSpeciali.class, shopping.class,
				nostre_app.class };
		assertEquals(schermate.length, lista.getCount());
		for (int i = 0; i < schermate.length; i++) {
			shadowOf(lista).performItemClick(i);
			// getNextStartedActivity removes each intent as it is read, so every click is checked
			// against its own.
			assertEquals(schermate[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}

		// Back does not finish the screen at once; it shows an AlertDialog with the confirmation
		// message.
		menu.onBackPressed();
		AlertDialog conferma = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.conferma_uscita), shadowOf(conferma).getMessage().toString());
	}

	@Test
	public void specialeDelPeriodo() {
		Robolectric.buildActivity(menu.class).setup();
		LocalDate oggi = LocalDate.now();
		int mese = oggi.getMonthValue(), giorno = oggi.getDayOfMonth();
		// Expected values: 1 November gives 2nov, 5 November gives s_martino, 20 November gives
		// "-", 13 December gives s_lucia, 20 December gives natale, and any other month gives "-".
		String atteso = mese == 11 ? (giorno <= 2 ? "2nov" : giorno <= 11 ? "s_martino" : "-")
				: mese == 12 ? (giorno <= 13 ? "s_lucia" : "natale") : "-";
		assertEquals(atteso, RuntimeEnvironment.getApplication().getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE).getString("SPECIALE", null));
	}

	@Test
	public void consiglioDopoLeVisite() throws Exception {
		ActivityController<menu> controller = Robolectric.buildActivity(menu.class).setup();
		menu menu = controller.get();
		// Setup and these 49 cycles start the screen 50 times, and still nothing has been started.
		for (int visita = 1; visita < 50; visita++) {
			controller.pause().stop().start().resume();
		}
		assertNull(shadowOf(menu).getNextStartedActivity());
		// The next cycle is the one that opens consiglio.
		controller.pause().stop().start().resume();
		consiglio consiglio = Prova.apri(menu, consiglio.class);

		// button2: never again
		consiglio.findViewById(R.id.button2).performClick();
		assertEquals(menu.class.getName(), shadowOf(consiglio).getNextStartedActivity().getComponent().getClassName());
		// Sixty more cycles, past the point where consiglio appeared before, start nothing once
		// button2 was pressed.
		for (int visita = 0; visita < 60; visita++) {
			controller.pause().stop().start().resume();
		}
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	/** Fills in and sends the suggestion dialog that the screen shows, and returns the toast that follows. */
	static String suggerisci(String testo) throws Exception {
		// Takes the latest AlertDialog, so the caller must have just opened the suggestion dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editText3)).setText("lucia@example.com");
		((EditText) dialog.findViewById(R.id.editText1)).setText(testo);
		// Reset so that aspetta waits for this send's toast, not an earlier one.
		ShadowToast.reset();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Prova.aspetta(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void suggerimentoInviato() throws Exception {
		menu menu = Robolectric.buildActivity(menu.class).setup().get();
		shadowOf(menu).clickMenuItem(R.id.suggerimenti);
		assertEquals(menu.getString(R.string.suggerimenti_ok), suggerisci("Più ricette di pesce"));
		// The rule's fresh server makes this suggestion the first it recorded.
		assertEquals("Più ricette di pesce", prova.server.suggerimenti.get(0).get("testo"));

		// With the server stopped, the same dialog ends in the connection-error toast.
		prova.server.ferma();
		shadowOf(menu).clickMenuItem(R.id.suggerimenti);
		assertEquals(menu.getString(R.string.errore_connessione), suggerisci("Più dolci"));
	}

	@Test
	public void consiglioScrivici() throws Exception {
		consiglio consiglio = Robolectric.buildActivity(consiglio.class).setup().get();
		consiglio.findViewById(R.id.button1).performClick();
		assertEquals(consiglio.getString(R.string.suggerimenti_ok), suggerisci("Le ricette di Testaccio"));
		assertEquals("Le ricette di Testaccio", prova.server.suggerimenti.get(0).get("testo"));
		// The default "S" in this read means a missing flagScore fails the check, so N must
		// actually have been saved.
		assertEquals("N", consiglio.getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE).getString("flagScore", "S"));
	}

	@Test
	public void togliPubblicita() {
		menu menu = Robolectric.buildActivity(menu.class).setup().get();
		shadowOf(menu).clickMenuItem(R.id.adv);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.togli_adv_text), ((TextView) dialog.findViewById(R.id.tvMessaggio)).getText().toString());
		// the edition without ads
		dialog.findViewById(R.id.btnScarica).performClick();
		assertEquals("market://details?id=com.pelretec.ricettepay", shadowOf(menu).getNextStartedActivity().getDataString());
	}

	@Test
	public void votaciEVersionePay() {
		menu menu = Robolectric.buildActivity(menu.class).setup().get();
		// Called directly rather than from a menu item, so the dialog is tested apart from
		// whatever opens it.
		varie.creaDialogVotaci(new Dialog(menu), menu);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.votaci_text), ((TextView) dialog.findViewById(R.id.tvMessaggio)).getText().toString());
		dialog.findViewById(R.id.btnVota).performClick();
		assertEquals("market://details?id=com.pelretec.ricetteromane", shadowOf(menu).getNextStartedActivity().getDataString());

		// A second new Dialog is passed, so getLatestDialog now returns the paid-edition dialog.
		varie.creaDialogCarrello(new Dialog(menu), menu);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.testo_versione_pay), ((TextView) dialog.findViewById(R.id.tvMessaggio)).getText().toString());
		dialog.findViewById(R.id.btnScarica).performClick();
		assertEquals("market://details?id=com.pelretec.ricettepay", shadowOf(menu).getNextStartedActivity().getDataString());
	}
}
