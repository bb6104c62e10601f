/*
 * Robolectric tests of the special-occasion screens, each storing an occasion key in shared
 * preferences before building the activity under test. The first test walks four keys through the
 * speciali screen, checks its title, presses btnInvia and compares the names shown by the
 * listaEventiSpeciali activity that follows. The second starts that list directly, clicks its
 * first row and checks the ID extra and the Ricetta title. Each test waits with Prova.aspetta
 * until the list has rows before reading it.
 */
package com.pelretec.ricetteromane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class specialiTest {
	@Rule
	public Prova prova = new Prova();

	static void speciale(String chiave) {
		// commit() writes synchronously, so the key is already stored when the next buildActivity
		// call runs.
		RuntimeEnvironment.getApplication().getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE).edit().putString("SPECIALE", chiave).commit();
	}

	@Test
	public void ogniSpecialeConLeSueRicette() throws Exception {
		// The three collections are parallel: index i pairs a key with its expected title resource
		// and its recipe names, which must match in order because List equality compares position
		// by position.
		String[] chiavi = { "2nov", "s_martino", "s_lucia", "natale" };
		int[] titoli = { R.string.speciale_2novembre, R.string.speciale_sanmartino, R.string.speciale_santalucia, R.string.speciale_natale };
		List<List<String>> ricette = List.of(List.of("Fave dei morti", "Ciambelline al vino"),
				List.of("Bucatini all'amatriciana", "Coda alla vaccinara", "Ciambelline al vino"),
				List.of("Carciofi alla giudia", "Filetti di baccalà fritti", "Pangiallo romano"),
				List.of("Supplì al telefono", "Spaghetti alle vongole", "Filetti di baccalà fritti", "Pangiallo romano"));
		for (int i = 0; i < chiavi.length; i++) {
			speciale(chiavi[i]);
			speciali speciale = Robolectric.buildActivity(speciali.class).setup().get();
			assertEquals(speciale.getString(titoli[i]), ((TextView) speciale.findViewById(R.id.textView1)).getText().toString());
			speciale.findViewById(R.id.btnInvia).performClick();
			listaEventiSpeciali lista = Prova.apri(speciale, listaEventiSpeciali.class);
			Prova.aspetta(() -> lista.listView.getCount() > 0);
			assertEquals(ricette.get(i), Prova.nomi(lista.listView));
		}
	}

	@Test
	public void ricettaDelloSpecialeApreRicetta() throws Exception {
		speciale("2nov");
		listaEventiSpeciali lista = Robolectric.buildActivity(listaEventiSpeciali.class).setup().get();
		Prova.aspetta(() -> lista.listView.getCount() > 0);
		shadowOf(lista.listView).performItemClick(0);
		Prova.aspetta(() -> shadowOf(lista).peekNextStartedActivity() != null);
		assertEquals("12", shadowOf(lista).peekNextStartedActivity().getStringExtra("ID"));
		Ricetta ricetta = Prova.apri(lista, Ricetta.class);
		assertEquals("Fave dei morti", ((TextView) ricetta.findViewById(R.id.tvTitolo)).getText().toString());
	}
}
