package com.raltetec.android.namecard.maker;

/**
 * Runnable that passes the shared ad request from RelativeActivityBase to the held ad object when
 * run.
 */
final class DeliverResultTask implements Runnable {
    private final com.google.ads.Ad callback;
	private AdRetryListener owner;

	DeliverResultTask(AdRetryListener listener, com.google.ads.Ad ad) {
		owner = listener;
		callback = ad;
	}

	@Override
	public final void run() {
		com.google.ads.AdRequest adRequest = RelativeActivityBase.newAdRequest();
		callback.loadAd(adRequest);
	}
}
