/*
 * Update and finish notifications the renderer receives through CardSurfaceView.addOverlay.
 */
package com.raltetec.android.namecard.maker.render;

public interface ViewListener {
    void onUpdate();
    void onFinish();
}
