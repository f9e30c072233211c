/*
 * Callbacks a gesture detector calls for down, scroll, long-press and single-tap-up events.
 */
package com.raltetec.android.namecard.maker.util;

import android.view.MotionEvent;

public interface GestureListener {
    boolean onDown(MotionEvent event);

    boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent,
            float distanceX, float distanceY);

    void onLongPress(MotionEvent event);

    boolean onSingleTapUp(MotionEvent event);
}
