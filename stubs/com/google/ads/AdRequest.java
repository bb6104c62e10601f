/*
 * Stand-in for the old AdMob SDK (an ad service, not rebuilt here): a request for an ad, which asks nothing.
 */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
