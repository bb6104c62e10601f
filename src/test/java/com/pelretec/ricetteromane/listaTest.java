/*
 * Robolectric tests of recipe lists fed by the per-test server. The first downloads the primi
 * course, checks the names, and checks that DBRicette's highest ID is 14; it then reopens courses
 * and expects saved rows in reverse order. The second walks from MenuSpeciali's first theme
 * through a listaSpeciali row to Ricetta. The third checks the connection-error toast with the
 * server stopped.
 */
package com.pelretec.ricetteromane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class listaTest {
	@Rule
	public Prova prova = new Prova();

	@Test
	public void portataScaricataSalvataERiaperta() throws Exception {
		List<String> primi = List.of("Spaghetti alla carbonara", "Bucatini all'amatriciana", "Tonnarelli cacio e pepe", "Spaghetti alle vongole");
		assertEquals(primi, Prova.nomi(Prova.apriPortata(1).listView));

		// open returns the helper itself, so it can be chained onto the constructor; it is closed
		// right after the read.
		DBRicette db = new DBRicette(RuntimeEnvironment.getApplication()).open();
		assertEquals(14, db.getIDMax());
		db.close();

		// opened again: the recipes come from DBRicette, newest first, and the server is asked only for newer ones
		assertEquals(List.of("Fave dei morti", "Maritozzi con la panna"), Prova.nomi(Prova.apriPortata(3).listView).subList(2, 4));
		List<String> primiDalDB = new ArrayList<String>(primi);
		Collections.reverse(primiDalDB);
		// The download listed primi in the server's order; the same rows read back from the
		// database are expected exactly reversed.
		assertEquals(primiDalDB, Prova.nomi(Prova.apriPortata(1).listView));
	}

	@Test
	public void menuTematicoApreLaRicetta() throws Exception {
		MenuSpeciali menu = Robolectric.buildActivity(MenuSpeciali.class).setup().get();
		shadowOf((ListView) menu.findViewById(R.id.catListView)).performItemClick(0);
		listaSpeciali speciali = Prova.apri(menu, listaSpeciali.class);
		// listaSpeciali fills its list in the background, so the test waits for a row before
		// reading it.
		Prova.aspetta(() -> speciali.listView.getCount() > 0);
		assertEquals("Menu " + speciali.getString(R.string.mare), ((TextView) speciali.findViewById(R.id.textView1)).getText().toString());
		assertEquals(List.of("Spaghetti alle vongole", "Filetti di baccalà fritti"), Prova.nomi(speciali.listView));
		// These rows are HashMaps with nome and categoria keys, not riga_ricetta, which is why
		// Prova.nomi handles both kinds.
		assertEquals(speciali.getString(R.string.secondo), ((HashMap<?, ?>) speciali.listView.getItemAtPosition(1)).get("categoria"));

		shadowOf(speciali.listView).performItemClick(1);
		// The click starts Ricetta only after a further asynchronous step, so the test polls for
		// the started intent.
		Prova.aspetta(() -> shadowOf(speciali).peekNextStartedActivity() != null);
		// The ID comes as a String here, which Ricetta's Integer.valueOf(String.valueOf(...))
		// accepts as well as an int.
		assertEquals("9", shadowOf(speciali).peekNextStartedActivity().getStringExtra("ID"));
		Ricetta ricetta = Prova.apri(speciali, Ricetta.class);
		assertEquals("Filetti di baccalà fritti", ((TextView) ricetta.findViewById(R.id.tvTitolo)).getText().toString());
		// it has no picture: its FOTO comes empty
		assertEquals("", ricetta.getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE).getString("FOTO", null));
	}

	@Test
	public void serverSpentoErroreConnessione() throws Exception {
		prova.server.ferma();
		listaSpeciali speciali = Robolectric.buildActivity(listaSpeciali.class,
				new Intent(RuntimeEnvironment.getApplication(), listaSpeciali.class).putExtra("ID", 0)).setup().get();
		Prova.aspetta(() -> ShadowToast.getLatestToast() != null);
		assertEquals(speciali.getString(R.string.errore_connessione), ShadowToast.getTextOfLatestToast());
		// The failed download leaves the list with no rows.
		assertEquals(0, speciali.listView.getCount());
	}
}
