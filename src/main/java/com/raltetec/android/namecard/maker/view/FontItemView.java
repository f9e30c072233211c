/*
 * Builds one checkable row of the font list: an arrow icon and a preview label sit in a padded
 * horizontal strip, with a divider image underneath. The label is drawn in a font variant's
 * typeface and shows sample text unless preview text is given. The checked and dimmed flags are
 * kept together. Every state change, through setState, setDimmed, setChecked or toggle, goes
 * through applyState, which swaps the label colour list and picks one of four arrow images only
 * when a flag actually changes.
 */
package com.raltetec.android.namecard.maker.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.model.FontData2;
import com.raltetec.android.namecard.maker.util.StringUtils;

public final class FontItemView extends LinearLayout implements Checkable {
	private FontData2.FontVariant variant;
	private StyledTextView labelView;
	private IconImageView arrowView;
	private IconImageView dividerView;
	private ActivityLayoutConfig layoutContext;
	private boolean checked, dimmed;

	/**
	 * @param divider
	 *            区切り線の Drawable
	 */
	public FontItemView(final ActivityLayoutConfig context, Drawable divider) {
		super(context.activity);

		// ^^^^^^^^^^^^^^^^^^^^
		// |Label w/ Arrow|
		// ====================
		// |Divider |
		// vvvvvvvvvvvvvvvvvvvv
		// Init
		this.layoutContext = context;
		// mutate() gives this row its own drawable state, so changes to it do not reach other rows
		// built from the same divider.
		divider = divider.mutate();
		setId(32000);
		setOrientation(VERTICAL);
		// Blank and Label
		LinearLayout blankAndLabel = new LinearLayout(this.layoutContext.activity);
		blankAndLabel.setOrientation(HORIZONTAL);
		final int lr = this.layoutContext.actPaddingLr;
		final int tb = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				this.layoutContext.displayMetrics));
		// The bottom padding is reduced by the divider's height so that label plus divider fit the
		// same vertical band; e.g. with 5dp = 10px and a 2px divider, the top padding is 10px and
		// the bottom 8px.
		blankAndLabel.setPadding(lr, tb, lr, tb - divider.getIntrinsicHeight());
		blankAndLabel.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(blankAndLabel);

		// 右矢印
		arrowView = new IconImageView(this.layoutContext);
		arrowView.setId(32001);
		arrowView.setImageResource(R.drawable.fontlist_arrow);
		arrowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT) {
			{
				gravity = Gravity.CENTER_VERTICAL;
				rightMargin = layoutContext.resources
						.getDimensionPixelSize(R.dimen.iconbtn_icon_margin_right);
			}
		});
		blankAndLabel.addView(arrowView);

		// フォントリストのデフォルト表示
		labelView = new StyledTextView(this.layoutContext);
		labelView.setId(32002);
		labelView.setTextColor(this.layoutContext.resources.getColorStateList(R.color.fontlist_text));
		labelView.setText("ABCDEFG 012345");
		labelView.setTextSize(20.0f);
		labelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT) {
			{
				gravity = Gravity.CENTER_VERTICAL;
			}
		});
		blankAndLabel.addView(labelView);

		// 区切り線
		dividerView = new IconImageView(this.layoutContext);
		dividerView.setBackgroundDrawable(divider);
		dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				divider.getIntrinsicHeight()));
		addView(dividerView);

		// Forced so the unchecked, undimmed look is applied even though both fields already hold
		// false.
		applyState(false, false, true);
		// The divider starts visible, so this hides it; INVISIBLE keeps its height in the layout,
		// so rows do not change size when it is shown.
		setDividerVisible(false);
	}

	private void applyState(boolean checked, boolean dimmed, boolean force) {
		// Without force, nothing is redone when both flags match the stored ones, so repeated
		// calls with the same state cost no resource lookups.
		if (force || this.checked != checked || this.dimmed != dimmed) {
			if (checked) {
				labelView.setTextColor(layoutContext.resources
						.getColorStateList(R.color.fontlist_text_checked));
				// Dimmed only picks the arrow image; the label colour depends on checked alone.
				arrowView.setImageResource(dimmed ? R.drawable.fontlist_arrow_checked_d
						: R.drawable.fontlist_arrow_checked);
			} else {
				labelView.setTextColor(layoutContext.resources.getColorStateList(R.color.fontlist_text));
				arrowView.setImageResource(dimmed ? R.drawable.fontlist_arrow_d : R.drawable.fontlist_arrow);
			}
			this.checked = checked;
			this.dimmed = dimmed;
		}
	}

	public final void applyArrowMargin() {
		LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
		// Sets the arrow's left margin to twice the horizontal activity padding, e.g. 16px padding
		// gives 32px, by editing the existing params object in place.
		arrowParams.leftMargin = Math.round(layoutContext.actPaddingLr * 2.0f);
	}

	public final void setFontVariant(FontData2.FontVariant fontVar) {
		Typeface tf = fontVar.getTypeface();
		// A variant whose typeface is null is ignored, keeping the previous typeface and variant.
		if (tf != null) {
			labelView.setTypeface(tf);
			variant = fontVar;
		}
	}

	public final void setPreviewText(final String str) {
		// Blank input falls back to the same sample text the constructor shows.
		String text = (StringUtils.isBlank(str)) ? "ABCDEFG 012345" : str;
		labelView.setText(text);
	}

	public final void setDividerVisible(boolean showDivider) {
		// Any state other than VISIBLE, including GONE, is treated as hidden.
		int visibility = (dividerView.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.INVISIBLE;
		// setVisibility is called only when the requested state differs; asking to hide a GONE
		// divider leaves it GONE rather than INVISIBLE.
		if (showDivider != (visibility == View.VISIBLE)) {
			visibility = showDivider ? View.VISIBLE : View.INVISIBLE;
			dividerView.setVisibility(visibility);
		}
	}

	public final void setState(boolean checked, boolean dim) {
		applyState(checked, dim, false);
	}

	/**
	 * Keeps the current checked flag and changes only the dimming.
	 */
	public final void setDimmed(boolean dim) {
		applyState(checked, dim, false);
	}

	@Override
	public final boolean isChecked() {
		return checked;
	}

	@Override
	public final void setChecked(boolean checked) {
		applyState(checked, dimmed, false);
	}

	@Override
	public final void toggle() {
		setChecked(!checked);
	}

}
