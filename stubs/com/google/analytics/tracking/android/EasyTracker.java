/*
 * Stand-in for Google Analytics v3's EasyTracker (an analytics service, not rebuilt here):
 * it records and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
	private static final EasyTracker ISTANZA = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return ISTANZA;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
