package com.pelretec.ricetteromane;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.ServerRicette;

/** What the tests share: the recipe server stand-in on a free port, and waiting for an AsyncTask. */
class Prova {
	static ServerRicette avviaServer() throws Exception {
		ServerRicette server = new ServerRicette(0, new File("stubs/server/ricette.xml"));
		System.setProperty("ricetteromane.server", "http://127.0.0.1:" + server.porta() + "/");
		return server;
	}

	/** Runs the main looper until the condition holds: a task's onPostExecute runs there once its thread is done. */
	static void aspetta(BooleanSupplier condizione) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condizione.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached in 10 s");
	}
}
