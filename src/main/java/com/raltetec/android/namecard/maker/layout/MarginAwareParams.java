/*
 * Turns the inherited width and height into a fresh MarginLayoutParams carrying this object's
 * margins; subclasses build their own params type and call applyMargins on it.
 */
package com.raltetec.android.namecard.maker.layout;

import android.view.ViewGroup;

import com.raltetec.android.namecard.maker.util.Margins;

public class MarginAwareParams extends SizedLayoutParams {
	
	private Margins margins = new Margins();
	
	protected final void applyMargins(ViewGroup.MarginLayoutParams params) {
		params.setMargins(margins.left, margins.top, margins.right, margins.bottom);
	}
	
	@Override
	public ViewGroup.MarginLayoutParams toLayoutParams() {
		ViewGroup.MarginLayoutParams newParams =
			new ViewGroup.MarginLayoutParams(width, height);
		applyMargins(newParams);
		return newParams;
	}
	
}
