/*
 * Keeps the card view's pan offset and zoom scale, storing each float as its bit pattern in an
 * AtomicInteger so every read and write is a single atomic operation. translate pans with
 * clamping, and zoomAt scales about a point. animateStep, called repeatedly, eases a scale below 1
 * back to 1 with zero offset over 250 ms, and stopAnimation ends that run.
 */
package com.raltetec.android.namecard.maker.render;

import android.graphics.Rect;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

final class ViewportController {

    private final CardView owner;
    private float startScale;
    private float startY;
    private float startX;
    private long startTime;

    private AtomicInteger offsetX = new AtomicInteger(Float.floatToIntBits(0f));
    private AtomicInteger offsetY = new AtomicInteger(Float.floatToIntBits(0f));
    private AtomicInteger scale = new AtomicInteger(Float.floatToIntBits(1f));

    public ViewportController(CardView owner) {
        this.owner = owner;
    }

    private void setScale(float s) {
        scale.set(Float.floatToIntBits(s));
    }

    /**
     * With limit set, x becomes 150 when above cardRect.left * scale + 150 and is otherwise raised
     * to at least 150 - cardRect.right * scale, e.g. -450 for a right edge of 600 at scale 1; y
     * works the same way with top and bottom.
     */
    private void setOffset(float x, float y, boolean limit) {
        float scale = getScale();
        Rect cardRect = owner.cardRect;
        if (limit) {
            if (x > (cardRect.left * scale) + 150f) {
                x = 150f;
            } else {
                float minX = (150f - (cardRect.right * scale));
                if (x < minX) {
                    x = minX;
                }
            }
            if (y > (cardRect.top * scale) + 150f) {
                y = 150f;
            } else {
                float minY = 150f - (cardRect.bottom * scale);
                if (y < minY) {
                    y = minY;
                }
            }
        }
        offsetX.set(Float.floatToIntBits(x));
        offsetY.set(Float.floatToIntBits(y));
    }

    private boolean isAnimating() {
        return startTime != 0;
    }

    public final float getOffsetX() {
        return Float.intBitsToFloat(offsetX.get());
    }

    public final void translate(float tx, float ty) {
        float ox = Float.intBitsToFloat(offsetX.get()) + tx;
        float oy = Float.intBitsToFloat(offsetY.get()) + ty;
        setOffset(ox, oy, true);
    }

    public final void zoomAt(float zoom, float x, float y) {
        float scale = getScale();
        float delta;
        float ox;
        float oy;

        // The offset is multiplied by zoom and shifted by (x - x*zoom)/scale using the old scale.
        // For example, offset 0, scale 1 and zoom 2 at x 100 give offset -100 and scale 2. No
        // clamping is applied.
        delta = (x - (x * zoom)) / scale;
        ox = (getOffsetX() * zoom) + delta;
        delta = (y - (y * zoom)) / scale;
        oy = (getOffsetY() * zoom) + delta;
        setOffset(ox, oy, false);

        setScale(scale * zoom);
    }

    public final float getOffsetY() {
        return Float.intBitsToFloat(offsetY.get());
    }

    public final float getScale() {
        return Float.intBitsToFloat(scale.get());
    }

    public final void animateStep() {
        // The first call below scale 1 only records the start and sets the tick to 60. Later calls
        // interpolate linearly, e.g. from scale 0.5 after 125 ms the scale is 0.75 and the offsets
        // are halved. Once the computed scale reaches 1, it snaps to scale 1 and offset 0 and
        // stops.
        if (!(getScale() >= 1.0f)) {
            if (!isAnimating()) {
                startTime = SystemClock.uptimeMillis();
                startScale = getScale();
                startX = getOffsetX();
                startY = getOffsetY();
                owner.host.onTick(60);
            } else {
                float pos;
                float sx;
                float sy;
                float scale;

                pos = (SystemClock.uptimeMillis() - startTime) / 250.0f;
                sx = startX - (startX * pos);
                sy = startY - (startY * pos);
                scale = (startScale - 1.0f);
                scale = scale - (scale * pos) + 1.0f;
                if (scale >= 1.0f) {
                    scale = 1.0f;
                    sx = sy = 0.0f;
                    stopAnimation();
                }
                setScale(scale);
                setOffset(sx, sy, false);
            }
        }
    }

    public final void stopAnimation() {
        if (isAnimating()) {
            // A startTime of 0 marks no running animation, so isAnimating turns false.
            startTime = 0;
            startX = startY = startScale = 0.0f;
            owner.host.onTick(10);
        }
    }

}
