/*
 * Plain ImageView created on the activity held by the given layout config; it adds no drawing or
 * behaviour of its own.
 */
package com.raltetec.android.namecard.maker.view;

import android.widget.ImageView;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;

public class IconImageView extends ImageView {

	private ActivityLayoutConfig layoutContext;

	public IconImageView(ActivityLayoutConfig context) {
		super(context.activity);

		this.layoutContext = context;
	}
}
