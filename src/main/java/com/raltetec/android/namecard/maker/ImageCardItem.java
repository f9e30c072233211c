/*
 * Card item panel whose view is a TextPanel, sized and anchored by the inherited
 * createLayoutParams. It leaves AbstractCardItem's type parameter raw.
 */
package com.raltetec.android.namecard.maker;

import android.view.View;
import android.view.ViewGroup;

import com.raltetec.android.namecard.maker.view.TextPanel;

public final class ImageCardItem extends AbstractCardItem {

	public ImageCardItem(ActivityLayoutConfig context, ViewGroup container) {
		super(context, container);
	}

	@Override
	protected final View createView() {
		TextPanel panel = new TextPanel(context);
		panel.setLayoutParams(createLayoutParams());
		return panel;
	}
}
