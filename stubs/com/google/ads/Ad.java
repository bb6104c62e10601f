/*
 * Stand-in for the old AdMob SDK (an ad service, not rebuilt here): the type of an ad.
 */
package com.google.ads;

public interface Ad {
}
