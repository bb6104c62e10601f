/*
 * Stand-in for the old AdMob SDK (an ad service, not rebuilt here): the size of a banner.
 */
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
