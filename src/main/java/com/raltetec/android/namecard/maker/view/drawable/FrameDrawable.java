/*
 * Rounded-rectangle background whose fill color, corner radius, border width and border color all
 * come from resources, so its look is adjusted there rather than in code.
 */
package com.raltetec.android.namecard.maker.view.drawable;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

import com.raltetec.android.namecard.maker.R;

public final class FrameDrawable extends GradientDrawable {

	public FrameDrawable(Resources resources) {
		this.setColor(resources.getColor(R.color.design_desc_frame));
		this.setCornerRadius(resources.getDimension(R.dimen.design_desc_frame_corner_radi));
		this.setStroke(resources.getDimensionPixelSize(R.dimen.design_desc_frame_border), resources.getColor(R.color.design_desc_frame_border));
	}

}
