/*
 * Rounded rectangle with a semi-transparent white fill and a 1 dip black border. It also reports 7
 * dip of horizontal padding, so a view using it as background gets those insets on the left and
 * right and none on the top or bottom.
 */
package com.raltetec.android.namecard.maker.view.drawable;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

public final class PaddedRoundDrawable extends GradientDrawable {

	private final int padding;

	public PaddedRoundDrawable(Resources res) {
		// Dip values are scaled by display density and truncated, so at density 1.5, 7 dip gives
		// 10 px.
		this.padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, res.getDisplayMetrics());
		float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, res.getDisplayMetrics());
		int strokeW = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, res.getDisplayMetrics());
		this.setColor(0x7fffffff);
		this.setCornerRadius(cornerRadius);
		this.setStroke(strokeW, 0xff000000);
	}

	@Override
	public boolean getPadding(Rect padding) {
		padding.set(this.padding, 0, this.padding, 0);
		// Returning true tells the caller that the padding set here applies.
		return true;
	}

}
