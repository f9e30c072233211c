/*
 * Hit-tests and draws the resize handles of one card element. hitTest sorts a point into one of
 * eight zones just outside the element's bounds (four edges and four corners), each a single bit
 * flag. It then ANDs the result with handleMask, so only enabled handles report, and 0 means no
 * handle. drawHandles draws the host's handle drawable beside each edge whose bit is set, and only
 * in MODE_ACTIVE. handleMask starts with all bits set, and resetMask narrows it to the four edge
 * bits, after which corner zones no longer hit.
 */
package com.raltetec.android.namecard.maker.render;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.raltetec.android.namecard.maker.util.GridRect;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * カード上のオブジェクトのハンドルを描画し、ヒットテストするクラス
 */
final class HandleRenderer {
    private final CardElement<?> item;

    /**
     * -1 has every bit set, so until resetMask runs, every zone passes the mask in hitTest.
     */
    private AtomicInteger handleMask = new AtomicInteger(-1);

    public HandleRenderer(CardElement<?> item) {
        this.item = item;
    }

    private static boolean inRange(float a, float b, float c) {
        return (a <= b && b <= c);
    }

    private static boolean hasFlag(int mask, int flags) {
        return (mask & flags) != 0;
    }

    /**
     * オブジェクトのハンドルのヒットテスト
     */
    public final int hitTest(GridRect bounds, float x, float y) {
        CardRenderer host = item.owner.host;
        // Sets the thickness of the hit zone outside each edge: the larger of the corner radius
        // divided by the owner's scale and itemWidth. For example, radius 24 at scale 2 with
        // itemWidth 10 gives 12.
        float size = Math.max((host.cornerRadius / item.owner.getScale()), host.itemWidth);
        int handle = 0;
        int mask = handleMask.get();
        float ax = bounds.getLeft();
        float ay = bounds.getTop();
        float bx = bounds.getRight();
        float by = bounds.getBottom();
        // Left strip: x lies between size left of the left edge and the edge itself, inclusive. y
        // then picks the top corner, the bottom corner, or the edge between them.
        if (inRange(-size, x - ax, 0)) {
            if (inRange(-size, y - ay, 0)) {
                handle = HANDLE_TOP_LEFT;
            } else if (inRange(0, y - by, size)) {
                handle = HANDLE_BOTTOM_LEFT;
            } else if (inRange(ay, y, by)) {
                handle = HANDLE_LEFT;
            }
        } else if (inRange(0, x - bx, size)) {
            if (inRange(-size, y - ay, 0)) {
                handle = HANDLE_TOP_RIGHT;
            } else if (inRange(0, y - by, size)) {
                handle = HANDLE_BOTTOM_RIGHT;
            } else if (inRange(ay, y, by)) {
                handle = HANDLE_RIGHT;
            }
        } else {
            // Between the side strips, only the top and bottom strips count, and only while x lies
            // within the bounds; interior points leave handle at 0.
            if (inRange(-size, y - ay, 0)) {
                if (inRange(ax, x, bx)) {
                    handle = HANDLE_TOP;
                }
            } else if (inRange(0, y - by, size)) {
                if (inRange(ax, x, bx)) {
                    handle = HANDLE_BOTTOM;
                }
            }
        }
        // Masking drops disabled handles; for example, bottom-right (1 << 7) returns 0 after
        // resetMask.
        return handle & mask;
    }

    // 辺のハンドル
    private final static int HANDLE_LEFT = 1 << 1;

    private final static int HANDLE_TOP = 1 << 2;

    private final static int HANDLE_RIGHT = 1 << 3;

    private final static int HANDLE_BOTTOM = 1 << 4;

    // 角のハンドル
    private final static int HANDLE_TOP_LEFT = 1 << 5;

    private final static int HANDLE_TOP_RIGHT = 1 << 6;

    private final static int HANDLE_BOTTOM_RIGHT = 1 << 7;

    private final static int HANDLE_BOTTOM_LEFT = 1 << 8;

    public final void resetMask() {
        handleMask.set(HANDLE_LEFT | HANDLE_TOP | HANDLE_RIGHT | HANDLE_BOTTOM);
    }

    /**
     * オブジェクトの辺のハンドルを描画する
     */
    public final void drawHandles(Canvas canvas, int mode, float w, float h) {
        // Handles are drawn only in the active mode.
        if (mode == CardElement.MODE_ACTIVE) {
            CardRenderer host = item.owner.host;
            Drawable handle = host.handleDrawable;
            float gap = host.gap;
            int mask = handleMask.get();
            float hw = handle.getIntrinsicWidth();
            float hh = handle.getIntrinsicHeight();
            // Half the intrinsic size is the rotation pivot, so the same drawable turns about its
            // own center to face each side at 0, 90, 180 and 270 degrees.
            float ahw = hw * 0.5f;
            float ahh = hh * 0.5f;
            float xo = (w - hw) * 0.5f;
            float yo = (h - hh) * 0.5f;
            if (hasFlag(mask, HANDLE_LEFT)) {
                int count = canvas.save();
                canvas.translate(-(hw + gap), yo);
                handle.draw(canvas);
                canvas.restoreToCount(count);
            }
            if (hasFlag(mask, HANDLE_TOP)) {
                int count = canvas.save();
                canvas.translate(xo, -(hh + gap));
                canvas.rotate(90, ahw, ahh);
                handle.draw(canvas);
                canvas.restoreToCount(count);
            }
            if (hasFlag(mask, HANDLE_RIGHT)) {
                int count = canvas.save();
                canvas.translate(w + gap, yo);
                canvas.rotate(180, ahw, ahh);
                handle.draw(canvas);
                canvas.restoreToCount(count);
            }
            if (hasFlag(mask, HANDLE_BOTTOM)) {
                int count = canvas.save();
                canvas.translate(xo, h + gap);
                canvas.rotate(270, ahw, ahh);
                handle.draw(canvas);
                canvas.restoreToCount(count);
            }
        }
    }
}
