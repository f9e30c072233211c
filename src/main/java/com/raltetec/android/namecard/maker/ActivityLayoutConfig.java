/*
 * Holds the activity together with values read from it once, at construction: its resources,
 * display metrics, analytics session, and the header height and activity paddings as pixel sizes.
 * Other classes take this one object instead of the activity, as CardDialog does.
 */
package com.raltetec.android.namecard.maker;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.raltetec.android.namecard.maker.analytics.AnalyticsSession;

public final class ActivityLayoutConfig {
	public final Activity activity;
	public final Resources resources;
	public final DisplayMetrics displayMetrics;
	public final AnalyticsSession analytics;
	private int headerShadowHeight;
	public final int headerHeight;
	public final int actPaddingTb;
	public final int actPaddingLr;

	public ActivityLayoutConfig(Activity act) {
		this.activity = act;
		this.resources = act.getResources();
		this.displayMetrics = this.resources.getDisplayMetrics();
		this.analytics = AnalyticsSession.getInstance(act);
		// getDimensionPixelSize converts each dimension to whole pixels for the device density, so
		// these fields hold pixels, not density-independent units.
		this.headerHeight = this.resources.getDimensionPixelSize(R.dimen.header_height);
		this.headerShadowHeight = this.resources.getDimensionPixelSize(R.dimen.header_shadow_height);
		this.actPaddingTb = this.resources.getDimensionPixelSize(R.dimen.act_padding_tb);
		this.actPaddingLr = this.resources.getDimensionPixelSize(R.dimen.act_padding_lr);
	}
}
