/*
 * Vertical LinearLayout with the activity's standard padding applied: the horizontal value on left
 * and right, the vertical value on top and bottom.
 */
package com.raltetec.android.namecard.maker.view;

import android.widget.LinearLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;

public class PaddedLayout extends LinearLayout {
	private ActivityLayoutConfig layoutContext;

	public PaddedLayout(ActivityLayoutConfig context) {
		super(context.activity);
		this.layoutContext = context;

		setId(2000);
		setOrientation(LinearLayout.VERTICAL);
		final int lr = this.layoutContext.actPaddingLr;
		final int tb = this.layoutContext.actPaddingTb;
		setPadding(lr, tb, lr, tb);
	}
}
