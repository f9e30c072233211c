package com.raltetec.android.namecard.maker;

import android.view.View;
import android.view.ViewGroup;

import com.raltetec.android.namecard.maker.view.ImagePanel;

/**
 * Card item panel whose view is an ImagePanel placed by createLayoutParams.
 */
public final class TextCardItem extends AbstractCardItem {

	public TextCardItem(ActivityLayoutConfig context, ViewGroup container) {
		super(context, container);
	}

	@Override
	protected final View createView() {
		ImagePanel panel = new ImagePanel(context);
		panel.setLayoutParams(createLayoutParams());
		return panel;
	}
}
