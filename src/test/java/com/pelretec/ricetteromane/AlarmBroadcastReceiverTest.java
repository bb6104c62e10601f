/*
 * Robolectric test of the daily recipe-of-the-day alarm controlled by menu's alert option. It
 * builds menu, checks that an alarm repeating every day is scheduled, then fires that alarm's
 * PendingIntent by hand. It checks the alert icon, including on a rebuilt options menu. It then
 * checks for exactly one notification, whose text names the saved RICETTADELGIORNO and whose tap
 * opens lista. A second firing with the same recipe must post nothing, and so must a firing once
 * the option is off.
 */
package com.pelretec.ricetteromane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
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

	/** Fires the alarm, as AlarmManager does once a day. */
	static void scatta(PendingIntent allarme) throws Exception {
		// send only queues the broadcast; the idle on the next line delivers it before the
		// assertions run.
		allarme.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ricettaDelGiornoDalMenu() throws Exception {
		menu menu = Robolectric.buildActivity(menu.class).setup().get();
		// Scheduled during menu's setup; its operation is reused below for all three firings.
		ShadowAlarmManager.ScheduledAlarm allarme = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, allarme.getIntervalMs());
		RoboMenu opzioni = new RoboMenu(menu);
		menu.onCreateOptionsMenu(opzioni);
		MenuItem alert = opzioni.findItem(R.id.alert);

		// turned on: the alarm posts the server's recipe of the day
		menu.onOptionsItemSelected(alert);
		assertEquals(R.drawable.alert_on, shadowOf(alert.getIcon()).getCreatedFromResId());
		// A fresh RoboMenu shows that the on state is not held only on the first item.
		RoboMenu riaperto = new RoboMenu(menu);
		menu.onCreateOptionsMenu(riaperto);
		assertEquals(R.drawable.alert_on, shadowOf(riaperto.findItem(R.id.alert).getIcon()).getCreatedFromResId());
		scatta(allarme.operation);
		assertEquals(1, shadowOf(notifiche).size());
		Notification notifica = shadowOf(notifiche).getAllNotifications().get(0);
		// Read after the firing, so it holds whatever recipe was saved for today.
		String oggi = app.getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE).getString("RICETTADELGIORNO", "NA");
		assertEquals("La ricetta di oggi: " + oggi, notifica.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(lista.class.getName(), shadowOf(notifica.contentIntent).getSavedIntent().getComponent().getClassName());

		// the same recipe again: no new notification
		notifiche.cancelAll();
		scatta(allarme.operation);
		assertEquals(0, shadowOf(notifiche).size());

		// turned off: nothing, even for a new recipe
		menu.onOptionsItemSelected(alert);
		assertEquals(R.drawable.alert, shadowOf(alert.getIcon()).getCreatedFromResId());
		// Removing the saved recipe makes the next firing look new, so an empty result shows the
		// off switch works, not the duplicate check.
		app.getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE).edit().remove("RICETTADELGIORNO").commit();
		scatta(allarme.operation);
		assertEquals(0, shadowOf(notifiche).size());
	}
}
