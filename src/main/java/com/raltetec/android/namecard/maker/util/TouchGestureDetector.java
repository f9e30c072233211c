/*
 * Turns a stream of MotionEvents into down, scroll, long-press, single-tap and double-tap
 * callbacks. onTouchEvent stores the current down event, the previous up event and a velocity
 * tracker. At each down it posts messages 1, 2 and 3 to a handler built with this detector, at
 * times derived from that down. Later events remove those messages once the gesture rules them
 * out. Double-tap timing is carried between gestures by whether message 3 is still pending at the
 * next down.
 */
package com.raltetec.android.namecard.maker.util;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public final class TouchGestureDetector {
    private static final int tapTimeout;
    private static final int doubleTapTimeout;
    boolean isDown;
    boolean longPressed;
    private boolean stillInTapRegion;
    private boolean isDoubleTapCandidate;
    MotionEvent currentDownEvent;
    private MotionEvent previousUpEvent;
    private boolean inDoubleTap;
    private float lastMotionY;
    private float lastMotionX;
    private VelocityTracker velocityTracker;
    /**
     * Compared with squared movement, so a move of more than 20 px from the down point stops the
     * gesture from being the first tap of a double tap.
     */
    private int tapMovementLimit = 400;
    private boolean longpressEnabled = true;
    final Handler handler = new MessageHandler(this);
    final GestureListener listener;
    DoubleTapListener doubleTapListener;
    private boolean showPressEnabled;
    private boolean multiTouchEnabled;
    private int minimumFlingVelocity;
    private int maximumFlingVelocity;
    private int touchSlopSquare;
    private int doubleTapSlopSquare;

    static {
        tapTimeout = ViewConfiguration.getTapTimeout();
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    }

    public TouchGestureDetector(Context context, GestureListener listener) {
        this.listener = listener;
        // Double-tap handling is on only when the listener also implements DoubleTapListener.
        // Otherwise message 3 is never posted on down.
        if (listener instanceof DoubleTapListener) {
            doubleTapListener = (DoubleTapListener) listener;
        }
        // The listener is checked after the cast test. instanceof is false for null, so a null
        // listener still reaches this throw.
        if (this.listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        showPressEnabled = true;
        multiTouchEnabled = true;
        int touchSlop;
        int doubleTapSlop;
        // Without a context, unscaled static defaults are used and the double-tap slop is fixed at
        // 100, giving a square of 10000.
        if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop();
            doubleTapSlop = 100;
            minimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
            maximumFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        } else {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
            minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }
        touchSlopSquare = touchSlop * touchSlop;
        doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    // Reports a long press on the current down event.
    static void dispatchLongPress(TouchGestureDetector host) {
        // Dropping message 3 closes the double-tap window, so a down after a long press is never
        // taken as a second tap.
        host.handler.removeMessages(3);
        host.longPressed = true;
        host.listener.onLongPress(host.currentDownEvent);
    }

    public final void disableShowPress() {
        this.showPressEnabled = false;
    }

    public final boolean onTouchEvent(MotionEvent event) {
        int pointerIndex = 1;
        boolean result = false;
        int action = event.getAction();
        float y = event.getY();
        float x = event.getX();
        // The tracker is created lazily here and set to null on up and on the cleanup path, so
        // each event first makes sure one exists.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                boolean handled;
                if (doubleTapListener != null) {
                    // A pending message 3 means it was posted at a down less than doubleTapTimeout
                    // ago. It is removed either way and reposted below unless this is a double
                    // tap.
                    boolean hasMessages = handler.hasMessages(3);
                    if (hasMessages) {
                        handler.removeMessages(3);
                    }
                    if (this.currentDownEvent != null && previousUpEvent != null && hasMessages) {
                        MotionEvent previousDown = this.currentDownEvent;
                        MotionEvent previousUp = previousUpEvent;
                        int isDoubleTap;
                        // A second tap needs three things: the first gesture stayed a candidate,
                        // this down comes within doubleTapTimeout of the previous up, and it lands
                        // near the previous down. Example with slop 100: previous (200,300) and
                        // this (260,350) give 3600 + 2500 = 6100 < 10000.
                        if (this.isDoubleTapCandidate
                                && event.getEventTime() - previousUp.getEventTime() <= TouchGestureDetector.doubleTapTimeout) {
                            int deltaX = (int) previousDown.getX() - (int) event.getX();
                            int deltaY = (int) previousDown.getY() - (int) event.getY();
                            if (deltaY * deltaY + deltaX * deltaX < this.doubleTapSlopSquare) {
                                isDoubleTap = 1;
                            } else {
                                isDoubleTap = 0;
                            }
                        } else {
                            isDoubleTap = 0;
                        }
                        if (isDoubleTap != 0) {
                            this.inDoubleTap = true;
                            // Non-short-circuit | so onDoubleTapEvent runs even when onDoubleTap
                            // returns true.
                            handled = this.doubleTapListener.onDoubleTap() | this.doubleTapListener.onDoubleTapEvent();
                        } else {
                            this.handler.sendEmptyMessageDelayed(3, TouchGestureDetector.doubleTapTimeout);
                            handled = false;
                        }
                    } else {
                        this.handler.sendEmptyMessageDelayed(3, TouchGestureDetector.doubleTapTimeout);
                        handled = false;
                    }
                } else {
                    handled = false;
                }
                this.lastMotionX = x;
                this.lastMotionY = y;
                if (this.currentDownEvent != null) {
                    this.currentDownEvent.recycle();
                }
                this.currentDownEvent = MotionEvent.obtain(event);
                this.stillInTapRegion = true;
                // Reset for the new gesture; isDoubleTapCandidate then records whether this
                // gesture stays eligible as the first tap of a double tap.
                this.isDoubleTapCandidate = true;
                this.isDown = true;
                this.longPressed = false;
                if (this.longpressEnabled) {
                    this.handler.removeMessages(2);
                    // Message 2 is due 200 ms after the tap timeout, counted from the down time.
                    // An up, a cancel, a second pointer or a slop-exceeding move removes it first.
                    this.handler.sendEmptyMessageAtTime(2, this.currentDownEvent.getDownTime() + TouchGestureDetector.tapTimeout + 200L);
                }
                this.handler.sendEmptyMessageAtTime(1, this.currentDownEvent.getDownTime() + TouchGestureDetector.tapTimeout);
                return handled | this.listener.onDown(event);
            }
            case MotionEvent.ACTION_UP: {
                this.isDown = false;
                MotionEvent upEvent = MotionEvent.obtain(event);
                // Branch order gives a double tap priority over a long press, and a long press
                // priority over a single tap.
                if (this.inDoubleTap) {
                    result = this.doubleTapListener.onDoubleTapEvent();
                } else if (this.longPressed) {
                    this.handler.removeMessages(3);
                    this.longPressed = false;
                    result = false;
                } else if (this.stillInTapRegion) {
                    result = this.listener.onSingleTapUp(event);
                } else {
                    VelocityTracker tracker = this.velocityTracker;
                    tracker.computeCurrentVelocity(1000, this.maximumFlingVelocity);
                    float yVelocity = tracker.getYVelocity();
                    float xVelocity = tracker.getXVelocity();
                    result = !(!(Math.abs(yVelocity) > this.minimumFlingVelocity)
                            && !(Math.abs(xVelocity) > this.minimumFlingVelocity)) ? false : false;
                }
                // The up is kept for the next down's timing check. Message 3 is not removed here,
                // so the double-tap window stays open after the up.
                if (this.previousUpEvent != null) {
                    this.previousUpEvent.recycle();
                }
                this.previousUpEvent = upEvent;
                this.velocityTracker.recycle();
                this.velocityTracker = null;
                this.inDoubleTap = false;
                this.handler.removeMessages(1);
                this.handler.removeMessages(2);
                return result;
            }
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored once a long press has fired, and while more than one pointer
                // is down with multi-touch enabled.
                if ((this.longpressEnabled && this.longPressed) || (this.multiTouchEnabled && event.getPointerCount() > 1)) {
                    return false;
                }
                float scrollX = this.lastMotionX - x;
                float scrollY = this.lastMotionY - y;
                if (this.inDoubleTap) {
                    return this.doubleTapListener.onDoubleTapEvent();
                }
                if (this.stillInTapRegion) {
                    // Inside the tap region, movement is measured from the down point, not from
                    // the last position. Example with touch slop 8: a move of (6,6) gives 72 > 64,
                    // so scrolling starts and the timers are cancelled.
                    int moveX = (int) (x - this.currentDownEvent.getX());
                    int moveY = (int) (y - this.currentDownEvent.getY());
                    int moveSquared = moveX * moveX + moveY * moveY;
                    if (moveSquared > this.touchSlopSquare) {
                        result = this.listener.onScroll(this.currentDownEvent, event, scrollX, scrollY);
                        this.lastMotionX = x;
                        this.lastMotionY = y;
                        this.stillInTapRegion = false;
                        this.handler.removeMessages(3);
                        this.handler.removeMessages(1);
                        this.handler.removeMessages(2);
                    }
                    if (moveSquared > this.tapMovementLimit) {
                        this.isDoubleTapCandidate = false;
                    }
                    return result;
                }
                // Moves under 1 px on both axes are not reported and lastMotion is left alone, so
                // small steps add up until one reaches 1 px.
                if (!(Math.abs(scrollX) >= 1.0f) && !(Math.abs(scrollY) >= 1.0f)) {
                    return false;
                }
                result = this.listener.onScroll(this.currentDownEvent, event, scrollX, scrollY);
                this.lastMotionX = x;
                this.lastMotionY = y;
                return result;
            case MotionEvent.ACTION_CANCEL:
                break;
            // With multi-touch enabled, a second pointer going down takes the same cleanup as a
            // cancel, which ends the current gesture.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (this.multiTouchEnabled) {
                    break;
                }
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                if (this.multiTouchEnabled && event.getPointerCount() == 2) {
                    // With two pointers, the remaining one is index 0 if the lifted index is
                    // non-zero, else index 1. The last position moves to it so the next scroll
                    // does not jump.
                    if ((MotionEvent.ACTION_POINTER_INDEX_MASK & action) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT != 0) {
                        pointerIndex = 0;
                    }
                    this.lastMotionX = event.getX(pointerIndex);
                    this.lastMotionY = event.getY(pointerIndex);
                    this.velocityTracker.recycle();
                    this.velocityTracker = VelocityTracker.obtain();
                    return false;
                }
                return false;
            default:
                return false;
        }
        // Cleanup for cancel and multi-touch pointer down: all three messages are removed and the
        // gesture state is reset, but currentDownEvent is kept.
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        this.handler.removeMessages(3);
        this.velocityTracker.recycle();
        this.velocityTracker = null;
        this.inDoubleTap = false;
        this.isDown = false;
        if (this.longPressed) {
            this.longPressed = false;
        }
        return result;
    }

    public final void disableLongpress() {
        this.longpressEnabled = false;
    }
}
