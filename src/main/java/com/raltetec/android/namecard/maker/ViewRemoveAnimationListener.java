/*
 * When the panel's animation ends, detaches the overlay from the container, empties it and clears
 * panel.animation, leaving no overlay shown and no animation recorded; start and repeat do
 * nothing.
 */
package com.raltetec.android.namecard.maker;

import android.view.animation.Animation;

final class ViewRemoveAnimationListener implements Animation.AnimationListener {
    private SlidePanel panel;

    ViewRemoveAnimationListener(SlidePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        panel.container.removeView(panel.overlay);
        panel.overlay.removeAllViews();
        panel.animation = null;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
