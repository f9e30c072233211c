/*
 * Vertical frame whose first child is a full-width RelativeLayout exactly the header height. That
 * child is exposed as contentArea for callers to fill, and any further children added to the frame
 * stack below it.
 */
package com.raltetec.android.namecard.maker.view;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;

/**
 * ヘッダー高さのコンテンツ領域を持つ縦方向のフレーム
 */
public final class ListFrame extends LinearLayout {
	private ActivityLayoutConfig layoutContext;
	public final RelativeLayout contentArea;

	public ListFrame(ActivityLayoutConfig context) {
		super(context.activity);
		this.layoutContext = context;

		setId(15);
		setOrientation(LinearLayout.VERTICAL);

		contentArea = new RelativeLayout(this.layoutContext.activity);
		contentArea.setId(16);
		contentArea.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, this.layoutContext.headerHeight));
		addView(contentArea);
	}
}
