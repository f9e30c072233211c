/*
 * Ad listener that logs each failed ad load and schedules a reload on the activity's root layout,
 * waiting longer after every failure.
 */
package com.raltetec.android.namecard.maker;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.raltetec.android.namecard.maker.util.DebugLog;

final class AdRetryListener implements AdListener {

	private RelativeActivityBase activity;
	private int retryCount;

	AdRetryListener(RelativeActivityBase activity) {
		this.activity = activity;
		this.retryCount = 0;
	}

	@Override
	public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		DebugLog.debugWithError(activity.getClass(), errorCode.toString(), null);
		retryCount += 1;
		// retry up to five times with a growing delay
		if ((retryCount <= 5) && (ad != null)) {
			// The delay grows linearly: 2 s after the first failure, 4 s after the second, and 10
			// s after the fifth.
			int waitMsec = (retryCount) * 2 * 1000;
			activity.rootLayout.postDelayed(new AdReloadTask(this, ad), waitMsec);
		}
	}
};
