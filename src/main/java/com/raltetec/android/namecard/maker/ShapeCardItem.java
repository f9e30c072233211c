/*
 * Card item panel whose view is a ShapePanel, sized and anchored by the inherited
 * createLayoutParams. The item type parameter is left raw.
 */
package com.raltetec.android.namecard.maker;

import android.view.View;
import android.view.ViewGroup;

import com.raltetec.android.namecard.maker.view.ShapePanel;

public final class ShapeCardItem extends AbstractCardItem {

	public ShapeCardItem(ActivityLayoutConfig context, ViewGroup container) {
		super(context, container);
	}

	@Override
	protected final View createView() {
		ShapePanel panel = new ShapePanel(context);
		panel.setLayoutParams(createLayoutParams());
		return panel;
	}
}
