/*
 * Robolectric tests of the collabora form against the per-test server. Setup fills all five
 * fields. invia clicks send, waits for a toast and compares its text. The tests cover a recipe the
 * server records, an empty title that stops before any request, and a stopped server that produces
 * the send-error message.
 */
package com.pelretec.ricetteromane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class collaboraTest {
	@Rule
	public Prova prova = new Prova();

	collabora form;

	@Before
	public void compilaForm() {
		// each task runs when it is started, so that a test knows when it is done
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		form = Robolectric.buildActivity(collabora.class).setup().get();
		int[] campi = { R.id.etNome, R.id.etEmail, R.id.etTitolo, R.id.etIngredienti, R.id.etEsecuzione };
		String[] valori = { "Lucia", "lucia@example.com", "Pasta e ceci", "Pasta, ceci, rosmarino", "Cuocete i ceci e poi la pasta." };
		for (int i = 0; i < campi.length; i++) {
			((EditText) form.findViewById(campi[i])).setText(valori[i]);
		}
	}

	/**
	 * The empty-field toast is shown at once, while the task's toast comes only when the main
	 * looper runs onPostExecute; aspetta covers both cases.
	 */
	void invia(int messaggio) throws Exception {
		form.findViewById(R.id.btnInvia).performClick();
		Prova.aspetta(() -> ShadowToast.getLatestToast() != null);
		assertEquals(form.getString(messaggio), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ricettaInviata() throws Exception {
		invia(R.string.invio_ricetta_ok);
		// Index 0 is safe because the rule starts a fresh server for each test.
		Map<String, String> ricevuta = prova.server.ricetteRicevute.get(0);
		assertEquals("Pasta e ceci", ricevuta.get("titolo"));
		assertEquals("Cuocete i ceci e poi la pasta.", ricevuta.get("esecuzione"));
	}

	@Test
	public void titoloVuotoNonInvia() throws Exception {
		((EditText) form.findViewById(R.id.etTitolo)).setText("");
		invia(R.string.errore_campo);
		// The empty check returns before any task starts, so the server has nothing recorded.
		assertTrue(prova.server.ricetteRicevute.isEmpty());
	}

	@Test
	public void serverSpento() throws Exception {
		// With no server, XMLUtil returns an empty reply, so no OUTPUT node is found.
		prova.server.ferma();
		invia(R.string.errore_invio_ricetta);
	}
}
