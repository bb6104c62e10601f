/*
 * Stand-in for the old AdMob SDK (an ad service, not rebuilt here): the callbacks of an ad.
 * The stand-in ads never load, so nothing calls them.
 */
package com.google.ads;

public interface AdListener {
	void onDismissScreen(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onLeaveApplication(Ad ad);

	void onPresentScreen(Ad ad);

	void onReceiveAd(Ad ad);
}
