/*
 * Robolectric tests of the single-recipe screen, reached through the primi list fed by the
 * per-test server. Setup opens course 1, clicks the first row and builds the Ricetta from the
 * intent that click started. The tests check the title, favourites as seen by listaPreferiti,
 * adding and removing an ingredient in the shopping list, and the instructions text.
 */
package com.pelretec.ricetteromane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RicettaTest {
	@Rule
	public Prova prova = new Prova();

	Ricetta ricetta;

	// the carbonara, opened from the list of primi
	@Before
	public void apriRicetta() throws Exception {
		// apriPortata waits until the progress bar is gone, so the rows exist before the click.
		lista primi = Prova.apriPortata(1);
		shadowOf(primi.listView).performItemClick(0);
		// apri asserts that the intent targets Ricetta and builds the screen from that same
		// intent, so its ID extra comes through.
		ricetta = Prova.apri(primi, Ricetta.class);
	}

	@Test
	public void mostraIlNome() {
		assertEquals("Spaghetti alla carbonara", ((TextView) ricetta.findViewById(R.id.tvTitolo)).getText().toString());
	}

	@Test
	public void preferiti() {
		shadowOf(ricetta).clickMenuItem(R.id.addPreferiti);
		assertEquals(ricetta.getString(R.string.aggiunta_preferiti), ShadowToast.getTextOfLatestToast());
		// A new listaPreferiti is built so that it reads the favourites again rather than showing
		// an older list.
		listaPreferiti preferiti = Robolectric.buildActivity(listaPreferiti.class).setup().get();
		assertEquals(List.of("Spaghetti alla carbonara"), Prova.nomi(preferiti.listView));
		shadowOf(preferiti.listView).performItemClick(0);
		assertEquals("Spaghetti alla carbonara", ((TextView) Prova.apri(preferiti, Ricetta.class).findViewById(R.id.tvTitolo)).getText().toString());

		// The menu acts on the first Ricetta, whose IDRicetta is the same recipe, so the removal
		// empties favourites.
		shadowOf(ricetta).clickMenuItem(R.id.removePreferiti);
		assertEquals(ricetta.getString(R.string.rimossa_preferiti), ShadowToast.getTextOfLatestToast());
		// Counted on yet another fresh screen, since the one above still shows the earlier state.
		assertEquals(0, Robolectric.buildActivity(listaPreferiti.class).setup().get().listView.getCount());
	}

	@Test
	public void ingredienteNellaListaDellaSpesa() {
		ricetta.findViewById(R.id.btnIngredienti).performClick();
		ricetta_ingredienti ingredienti = Prova.apri(ricetta, ricetta_ingredienti.class);
		// This relies on the ListView being child 2 of llRicetta; reordering that layout breaks
		// the cast.
		ListView righe = (ListView) ((android.widget.LinearLayout) ingredienti.findViewById(R.id.llRicetta)).getChildAt(2);
		assertEquals("Guanciale", ((riga_ingrediente) righe.getItemAtPosition(1)).getNome());
		shadowOf(righe).performItemClick(1);

		lista_spesa spesa = Robolectric.buildActivity(lista_spesa.class, new Intent().putExtra("MSG", "-")).setup().get();
		riga_spesa riga = (riga_spesa) spesa.listView.getItemAtPosition(0);
		// The shopping row pairs the ingredient with the recipe it came from.
		assertEquals(List.of("Guanciale", "Spaghetti alla carbonara"), List.of(riga.getNome(), riga.getRicetta()));
		assertEquals(1, spesa.listView.getCount());

		// a second tap takes it out again
		shadowOf(righe).performItemClick(1);
		// Read from a newly built screen, so the removal is seen through what lista_spesa loads,
		// not through an earlier adapter.
		assertEquals(0, Robolectric.buildActivity(lista_spesa.class, new Intent().putExtra("MSG", "-")).setup().get().listView.getCount());
	}

	@Test
	public void istruzioni() {
		ricetta.findViewById(R.id.button1).performClick();
		String testo = ((TextView) Prova.apri(ricetta, ricetta_istruzioni.class).findViewById(R.id.TextView03)).getText().toString();
		assertEquals("Rosolate il guanciale, scolate la pasta e mantecatela fuori dal fuoco con tuorli e pecorino.", testo);
	}
}
