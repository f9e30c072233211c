/*
 * TextView preset with the app's label colour, vertical centring, no shadow, and multi-line text
 * that ends in an ellipsis when cut. Each apply*Style method overwrites only the attributes it
 * sets, so the others keep earlier values; applyListStyle, for one, changes just the colour.
 */
package com.raltetec.android.namecard.maker.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;

/**
 * アプリ共通の textColor, textSize, shadowStyle などを適用する TextView
 */
public final class StyledTextView extends TextView {
	private ActivityLayoutConfig layoutContext;

	public StyledTextView(ActivityLayoutConfig context) {
		super(context.activity);
		this.layoutContext = context;
		setGravity(Gravity.CENTER_VERTICAL);
		setTextColor(this.layoutContext.resources.getColorStateList((R.color.text_label)));
		// A zero radius turns the text shadow off.
		setShadowLayer(0f, 0f, 0f, 0);
		setSingleLine(false);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public final void applyTitleStyle() {
		setGravity(Gravity.CENTER);
		setTextColor(layoutContext.resources.getColorStateList(R.color.text_title));
		setTextSize(TypedValue.COMPLEX_UNIT_PX,
				layoutContext.resources.getDimension(R.dimen.text_title_size));
		// Single line combined with the end ellipsis from the constructor cuts long titles short
		// with an ellipsis.
		setSingleLine();
	}

	public final void applySimpleMsgStyle() {
		// NO_GRAVITY places text at the top left instead of centring it vertically.
		setGravity(Gravity.NO_GRAVITY);
		setTextColor(layoutContext.resources.getColorStateList(R.color.simple_msg_label));
		setShadowLayer(0f, 0f, 0f, 0);
		setTextSize(TypedValue.COMPLEX_UNIT_PX,
				layoutContext.resources.getDimension(R.dimen.simple_msg_label_size));
		setSingleLine(false);
	}

	public final void applyListStyle() {
		setTextColor(layoutContext.resources.getColorStateList(R.color.list_text));
	}

	public final void applyDescStyle() {
		setTextColor(layoutContext.resources.getColorStateList(R.color.design_desc_text));
		setTextSize(TypedValue.COMPLEX_UNIT_PX,
				layoutContext.resources.getDimension(R.dimen.design_desc_text));
		setGravity(Gravity.CENTER_VERTICAL);
	}

}
