/*
 * Robolectric checks that rows of two link screens start the expected view intents. Each of
 * nostre_app's first four rows opens the page of its own package, and two shopping rows open URLs
 * kept in string resources.
 */
package com.pelretec.ricetteromane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class collegamentiTest {

	/**
	 * Clicks a catListView row and returns the intent that click started; getNextStartedActivity
	 * removes it, so each call sees only its own.
	 */
	static Intent tocca(Activity schermata, int posizione) {
		shadowOf((ListView) schermata.findViewById(R.id.catListView)).performItemClick(posizione);
		return shadowOf(schermata).getNextStartedActivity();
	}

	@Test
	public void nostreAppSulMarket() {
		nostre_app app = Robolectric.buildActivity(nostre_app.class).setup().get();
		String[] pacchetti = { "ricettesiciliane", "dietadukanpay", "ricercalavoro", "lamiadieta" };
		for (int i = 0; i < pacchetti.length; i++) {
			Intent intent = tocca(app, i);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("market://details?id=com.pelretec." + pacchetti[i], intent.getDataString());
		}
	}

	@Test
	public void risorseShopping() {
		shopping shopping = Robolectric.buildActivity(shopping.class).setup().get();
		// Rows 4 and 13 are fixed positions in shopping's list; these indices must change if the
		// rows move.
		assertEquals(shopping.getString(R.string.libro1_url), tocca(shopping, 4).getDataString());
		assertEquals(shopping.getString(R.string.cucina4_url), tocca(shopping, 13).getDataString());
	}
}
