/*
 * Stand-in for the ad SDK (com.google.ads), which can't be had here: written from the app's calls
 * only. No ad is ever served; a load answers "no ad" through this listener.
 */
package com.google.ads;

/** Receives the outcome of an ad load. */
public interface AdListener {
	/** Called when no ad could be received for the ad's request. */
	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);
}
