package com.raltetec.android.namecard.maker;

/**
 * Runnable that loads a new ad request from RelativeActivityBase into the held ad when run.
 */
final class AdReloadTask implements Runnable {
    private final com.google.ads.Ad ad;
	private AdRetryListener owner;

	AdReloadTask(AdRetryListener listener, com.google.ads.Ad ad) {
		owner = listener;
		this.ad = ad;
	}

	@Override
	public final void run() {
		// A new request is built on each run, so the same task can be posted more than once.
		com.google.ads.AdRequest adRequest = RelativeActivityBase.newAdRequest();
		ad.loadAd(adRequest);
	}
}
