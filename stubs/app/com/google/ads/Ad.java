/*
 * Stand-in for the ad SDK (com.google.ads): an ad that can be loaded again with a request.
 */
package com.google.ads;

/** An ad; AdView is the one the app shows. */
public interface Ad {
	/** Loads an ad for the request. */
	void loadAd(AdRequest request);
}
