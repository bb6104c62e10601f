package com.pelretec.ricetteromane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AlarmBroadcastReceiverTest {
	@Rule
	public Prova prova = new Prova();

	Application app = RuntimeEnvironment.getApplication();
	NotificationManager notifiche = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	// each task runs when it is started, so that the test knows when it is done
	@Before
	public void taskSubito() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	void allarme(String alertRicetta) {
		app.getSharedPreferences("RicetteSiciliane", 0).edit().putString("AlertRicetta", alertRicetta).commit();
		app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ricettaDelGiornoNotificataUnaVolta() {
		allarme("S");
		assertEquals(1, shadowOf(notifiche).size());
		Notification notifica = shadowOf(notifiche).getAllNotifications().get(0);
		String oggi = app.getSharedPreferences("RicetteSiciliane", 0).getString("RICETTADELGIORNO", "NA");
		assertEquals(app.getString(R.string.ricetta_giorno_2) + oggi, notifica.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(lista.class.getName(), shadowOf(notifica.contentIntent).getSavedIntent().getComponent().getClassName());

		// the same recipe again: no new notification
		notifiche.cancelAll();
		allarme("S");
		assertEquals(0, shadowOf(notifiche).size());
	}

	@Test
	public void senzaAlertNessunaNotifica() {
		allarme("N");
		assertEquals(0, shadowOf(notifiche).size());
	}
}
