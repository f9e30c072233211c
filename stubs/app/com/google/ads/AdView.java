/*
 * Stand-in for the ad SDK (com.google.ads): a banner view that never has an ad. Each load answers
 * "no ad" (AdRequest.ErrorCode.NO_FILL) to its listener on the UI thread, so the app's retry
 * listener runs; the view takes no height while it has no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/** Banner view of the given size and ad unit. */
public class AdView extends View implements Ad {
	private final AdSize size;
	private final String adUnitId;
	private AdListener listener;
	private boolean destroyed;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadAd(AdRequest request) {
		if (destroyed) {
			return;
		}
		// Every load gives NO_FILL; the real SDK gives it only when no ad is available.
		Log.d("AdView", "no ad for " + adUnitId + " (" + size.width + "x" + size.height + ")");
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && !destroyed) {
					listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}

	/** Destroys the view; later loads do nothing. */
	public void destroy() {
		destroyed = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}
}
