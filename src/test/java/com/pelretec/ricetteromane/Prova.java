package com.pelretec.ricetteromane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ServerRicette;

/** What the tests share: the recipe server stand-in on a free port for each test, and ways through the screens. */
class Prova extends ExternalResource {
	ServerRicette server;

	@Override
	protected void before() throws Exception {
		// Port 0 lets the system pick a free port, so tests never clash over one.
		server = new ServerRicette(0, new File("stubs/server/ricette.xml"));
		// XMLUtil reads this property on every call, so the app talks to this test's server.
		System.setProperty("ricetteromane.server", "http://127.0.0.1:" + server.porta() + "/");
	}

	@Override
	protected void after() {
		server.ferma();
	}

	/** Runs the main looper until the condition holds: a task's onPostExecute runs there once its thread is done. */
	static void aspetta(BooleanSupplier condizione) throws InterruptedException {
		// 500 rounds of at least 20 ms each: about 10 s before failing.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condizione.getAsBoolean()) {
				return;
			}
			// The sleep gives the worker thread time to finish between two idles.
			Thread.sleep(20);
		}
		fail("condition not reached in 10 s");
	}

	/** The screen that the last one started, started in its turn. */
	static <T extends Activity> T apri(Activity da, Class<T> classe) {
		// Takes the intent off the started-activity queue, so each started screen can be opened
		// only once.
		Intent intent = shadowOf(da).getNextStartedActivity();
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		// The screen is built with the very intent it received, so its extras are the ones the app
		// put in.
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	/** lista of a course (menu_portata's position), once its download is over. */
	static lista apriPortata(int posizione) throws Exception {
		lista schermata = Robolectric.buildActivity(lista.class,
				new Intent(RuntimeEnvironment.getApplication(), lista.class).putExtra("Portata", posizione)).setup().get();
		// The progress bar goes GONE once the download is over, the sign that the list is filled.
		aspetta(() -> schermata.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		return schermata;
	}

	/** The names that a list of recipes shows. */
	static List<String> nomi(ListView lista) {
		List<String> nomi = new ArrayList<String>();
		for (int i = 0; i < lista.getCount(); i++) {
			Object riga = lista.getItemAtPosition(i);
			// Some lists hold riga_ricetta rows, others maps with a "nome" key.
			nomi.add(riga instanceof riga_ricetta ? ((riga_ricetta) riga).getNome() : (String) ((HashMap<?, ?>) riga).get("nome"));
		}
		return nomi;
	}
}
