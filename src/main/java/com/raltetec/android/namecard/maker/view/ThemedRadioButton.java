/*
 * RadioButton drawn with the app's radio drawable on a transparent background, with no side
 * padding and its content centred vertically.
 */
package com.raltetec.android.namecard.maker.view;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.RadioButton;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;

/**
 * スタイルつきRadioButton
 * 
 */
public final class ThemedRadioButton extends RadioButton {

	private ActivityLayoutConfig context;

	public ThemedRadioButton(ActivityLayoutConfig context) {
		super(context.activity);
		this.context = context;

		Drawable drawable = this.context.resources.getDrawable(R.drawable.radio);
		setButtonDrawable(drawable);
		// The minimum width is the drawable's intrinsic width, so the button is never narrower
		// than its indicator.
		setMinWidth(drawable.getIntrinsicWidth());
		setBackgroundResource(R.drawable.transparent);
		// Keeps the current top and bottom padding and sets only the left and right padding to
		// zero.
		setPadding(0, getPaddingTop(), 0, getPaddingBottom());
		setGravity(Gravity.CENTER_VERTICAL);
	}

}
