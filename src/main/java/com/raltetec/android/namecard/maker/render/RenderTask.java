/*
 * Connects a rendered bitmap to an ImageItem. attach stores the target and calls onAttached.
 * applyBitmap sets the bitmap, fits an ImageElement to it, and notifies the owner only for a
 * non-null bitmap, then clears the target so repeated calls do nothing.
 */
package com.raltetec.android.namecard.maker.render;

import android.graphics.Bitmap;

public abstract class RenderTask {
    private ImageItem target;

    protected abstract void onAttached();

    public final void applyBitmap(Bitmap bm) {
        if (target != null) {
            target.setImage(null, bm, false);
            if (target.element instanceof ImageElement) {
                ((ImageElement) target.element).fitToBitmap(1);
            }
            if (bm != null) {
                target.element.owner.onItemChanged(target.element);
            }
            target = null;
        }
    }

    final void attach(ImageItem item) {
        target = item;
        onAttached();
    }
}
