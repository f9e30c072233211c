package com.raltetec.android.namecard.maker.render;

import android.graphics.Bitmap;

import com.raltetec.android.namecard.maker.model.CardBodyData;

/**
 * Receives a ready bitmap for a card body; keepAspect is fixed at construction.
 */
public abstract class BitmapCallback {

    final boolean keepAspect;

    public BitmapCallback(boolean keepAspect) {
        this.keepAspect = keepAspect;
    }

    public abstract void onBitmapReady(CardBodyData body, Bitmap image);

}
