/*
 * Sets up a Gallery with the activity's padding on all four sides and keeps unselected items fully
 * opaque. The background color and item spacing come from resources and take effect only once
 * applyStyle is called.
 */
package com.raltetec.android.namecard.maker.view;

import android.widget.Gallery;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;

public final class GalleryView extends Gallery {

	private ActivityLayoutConfig config;

	public GalleryView(ActivityLayoutConfig config) {
		super(config.activity);
		this.config = config;

		// パディング設定
		int lr = config.actPaddingLr;
		int tb = config.actPaddingTb;
		this.setPadding(lr, tb, lr, tb);

		// 選択されていない項目の透過度合い
		this.setUnselectedAlpha(1.0f);
	}

	public void applyStyle() {
		// 背景色を設定
		setBackgroundResource(R.color.gallery_background);

		// スペーシングを設定
		setSpacing(getResources().getDimensionPixelSize(R.dimen.gallery_item_space));
		
	}
	
}
