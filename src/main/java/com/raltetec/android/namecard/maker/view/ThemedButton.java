/*
 * Button with the app's default label size, label colour, background and single-line ellipsized
 * text. setBigStyle and setSilverStyle override parts of that look after construction. Each style
 * method sets only its own properties, so for any property they share, the last call wins.
 */
package com.raltetec.android.namecard.maker.view;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;

/**
 * スタイルつきButton
 * 
 */
public final class ThemedButton extends Button {

	private ActivityLayoutConfig context;

	/**
	 * @see Button#Button(android.content.Context)
	 */
	public ThemedButton(ActivityLayoutConfig context) {
		super(context.activity);
		this.context = context;

		// getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
		// avoid scaling it twice.
		float dimen = this.context.resources.getDimension(R.dimen.btn_label_size);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
		setTextColor(this.context.resources.getColorStateList(R.color.btn_label));
		setBackgroundResource(R.drawable.btn);
		setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * スタイル「大」を設定
	 */
	public void setBigStyle() {
		// Changes only the size and the background; the text colour stays btn_label.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.resources.getDimension(R.dimen.btn_label_size_big));
		setBackgroundResource(R.drawable.btn_big);
	}

	/**
	 * スタイル「銀」を設定
	 */
	public void setSilverStyle() {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.resources.getDimension(R.dimen.btn_label_size_silver));
		setTextColor(this.context.resources.getColorStateList(R.color.text_label));
		setBackgroundResource(R.drawable.btn_silver);
		// Minimum width is 92dp converted to pixels, for example 184px at a density of 2.0.
		setMinWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92, this.context.displayMetrics));
	}
}
