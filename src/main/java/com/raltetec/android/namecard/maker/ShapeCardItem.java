package com.raltetec.android.namecard.maker;

import android.view.View;
import android.view.ViewGroup;

import com.raltetec.android.namecard.maker.view.ShapePanel;

/**
 * Card item panel whose view is a ShapePanel placed by createLayoutParams.
 */
public final class ShapeCardItem extends AbstractCardItem {

	public ShapeCardItem(ActivityLayoutConfig context, ViewGroup host) {
		super(context, host);
	}

	@Override
	protected final View createView() {
		ShapePanel panel = new ShapePanel(host);
		panel.setLayoutParams(createLayoutParams());
		return panel;
	}
}
