/*
 * SeekBar whose progress track and thumb use the app's palette drawables; its range and listener
 * are left to the caller.
 */
package com.raltetec.android.namecard.maker.view;

import android.widget.SeekBar;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;

/**
 * スタイルを適用したシークバー
 * 
 */
public final class PaletteSlider extends SeekBar {

    private ActivityLayoutConfig context;

	/**
	 * コンストラクタ
	 */
	public PaletteSlider(ActivityLayoutConfig context) {
		super(context.activity);
        this.context = context;
        setProgressDrawable(this.context.resources.getDrawable(R.drawable.palette_slider));
        setThumb(this.context.resources.getDrawable(R.drawable.palette_slider_handle));
	}

}
