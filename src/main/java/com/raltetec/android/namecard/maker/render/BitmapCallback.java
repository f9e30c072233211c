package com.raltetec.android.namecard.maker.render;

import android.graphics.Bitmap;

import com.raltetec.android.namecard.maker.model.CardBodyData;

/**
 * Receives a ready bitmap for a card body; imageOnly, fixed at construction, skips building the
 * card body, so the callback gets a null body.
 */
public abstract class BitmapCallback {

    final boolean imageOnly;

    public BitmapCallback(boolean imageOnly) {
        this.imageOnly = imageOnly;
    }

    public abstract void onBitmapReady(CardBodyData body, Bitmap image);

}
