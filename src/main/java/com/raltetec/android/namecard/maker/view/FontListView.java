/*
 * Sets up an expandable list for fonts: a frame background, a dot-pattern divider between groups,
 * a transparent divider between children, a custom selector, and no group or child indicators. The
 * cache colour hint is opaque white.
 */
package com.raltetec.android.namecard.maker.view;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.view.drawable.DotPatternDrawable;

public final class FontListView extends MyExpandableListView {
	private ActivityLayoutConfig layoutContext;

	public FontListView(ActivityLayoutConfig context) {
		super(context.activity);
		this.layoutContext = context;
		setBackgroundDrawable(this.layoutContext.resources.getDrawable(R.drawable.fontlist_frame));
		setDivider(DotPatternDrawable.create(this.layoutContext.resources));
		setChildDivider(this.layoutContext.resources.getDrawable(R.drawable.transparent));
		setCacheColorHint(0xFFFFFFFF);
		setSelector(R.drawable.fontlist_selector);
		setGroupIndicator(null);
		setChildIndicator(null);
	}

}
