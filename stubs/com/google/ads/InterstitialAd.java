/*
 * Stand-in for the old AdMob SDK (an ad service, not rebuilt here): a full-screen ad that never loads,
 * so its listener is never called and show() shows nothing.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void show() {
	}
}
