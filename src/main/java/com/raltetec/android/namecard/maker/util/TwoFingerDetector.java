/*
 * Detects two-finger pinch gestures from MotionEvents and reports them to a ScaleListener. It
 * holds back the start of a pinch while either finger is within the system edge slop of a screen
 * border. A pinch starts on the second finger's ACTION_POINTER_DOWN if both touches are clear of
 * the edges, or on a later ACTION_MOVE once both have left the edge. While the pinch is in
 * progress, each move recomputes deltas and focus through updatePoints, calls onScale if pressure
 * has not dropped too far, and then makes that move the new start event, so getScaleFactor
 * measures each step from the last reported one. A pointer going up or a cancel ends the pinch and
 * recycles the stored event copies.
 */
package com.raltetec.android.namecard.maker.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 2点のタッチによる拡大・縮小を検出する。<br>
 * 画面端にあるタッチからは拡大・縮小を開始しない。
 *
 */
public final class TwoFingerDetector {

    private final Context context;

    private final ScaleListener listener;

    /**
     * While pinching, the focus is the midpoint of the two fingers in view coordinates. While a
     * pinch is held at the edge, it is the finger clear of the edge, or -1 when both fingers are
     * in it.
     */
    private float focusX;

    private float focusY;

    private float startDeltaX;

    private float startDeltaY;

    private float deltaX;

    private float deltaY;

    /**
     * Both spans are -1 until getScaleFactor computes them lazily; updatePoints resets them on
     * every event.
     */
    private float currentSpan;

    private float startSpan;

    private long timeDelta;

    private boolean inProgress;

    /**
     * Sum of the two pointers' pressures; compared with startPressure to filter out moves made
     * while a finger is lifting.
     */
    private float currentPressure;

    private float startPressure;

    /**
     * -1 marks the cached factor as stale.
     */
    private float scaleFactor;

    /** 拡大率の基準となるイベント */
    private MotionEvent startEvent;

    /**
     * A copy of the latest event, recycled whenever it is replaced or reset.
     */
    private MotionEvent lastEvent;

    /**
     * Edge width in pixels, taken from ViewConfiguration and scaled for the display density.
     */
    private final float edgeSlop;

    /** スクリーンの幅と高さ。エッジのサイズを考慮している */
    private float maxX, maxY;

    /**
     * いずれかの指が画面端にあるため、拡大・縮小の開始を保留している状態
     */
    private boolean inEdge;

    /**
     * Creates a TwoFingerDetector with the supplied listener.
     *
     * @param context
     *            the application's context
     * @param listener
     *            the listener invoked for all the callbacks
     */
    public TwoFingerDetector(Context context, ScaleListener listener) {

        ViewConfiguration config = ViewConfiguration.get(context);
        this.context = context;
        this.listener = listener;
        this.edgeSlop = config.getScaledEdgeSlop();
    }

    /**
     * Return the X coordinate of the current gesture focal point.
     *
     * @return X coordinate of the focal point in pixels.
     */
    public float getFocusX() {

        return this.focusX;
    }

    /**
     * Return the Y coordinate of the current gesture focal point.
     *
     * @return Y coordinate of the focal point in pixels.
     */
    public float getFocusY() {

        return this.focusY;
    }

    /**
     * Return the scaling factor from the start event to the current event. This value is defined as the current
     * span divided by the span of the start event.
     *
     * @return The current scaling factor.
     */
    public float getScaleFactor() {

        // Computed once per event and cached. For example, fingers 100 px apart at the start event
        // and 150 px apart now give 1.5. If both start points coincide, startSpan is 0 and the
        // float division gives infinity or NaN instead of throwing.
        if (this.scaleFactor == -1) {
            // No valid previous scale factor
            if (this.currentSpan == -1) {
                this.currentSpan = FloatMath.sqrt(this.deltaX * this.deltaX + this.deltaY * this.deltaY);
            }
            if (this.startSpan == -1) {
                this.startSpan = FloatMath.sqrt(this.startDeltaX * this.startDeltaX + this.startDeltaY * this.startDeltaY);
            }
            this.scaleFactor = this.currentSpan / this.startSpan;
        }
        return this.scaleFactor;
    }

    private static float rawSecondX(MotionEvent event) {

        // getRawX minus getX is the view's screen offset, taken from pointer 0; adding pointer 1's
        // view x gives its screen x. For example, with pointer 0 at raw 50 and view 10, pointer 1
        // at view 200 lies at screen 240.
        return (event.getRawX() - event.getX()) + event.getX(1);
    }

    private static float rawSecondY(MotionEvent event) {

        return (event.getRawY() - event.getY()) + event.getY(1);
    }

    /**
     * Requires startEvent to be set and both events to carry at least two pointers.
     */
    private void updatePoints(MotionEvent event) {
        if (this.lastEvent != null) {
            this.lastEvent.recycle();
        }
        this.lastEvent = MotionEvent.obtain(event);

        // Invalidate span and scale factor
        this.currentSpan = this.startSpan = this.scaleFactor = -1;

        float startX0 = this.startEvent.getX(0);
        float startY0 = this.startEvent.getY(0);
        float startX1 = this.startEvent.getX(1);
        float startY1 = this.startEvent.getY(1);

        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);

        this.deltaX = x1 - x0;
        this.deltaY = y1 - y0;

        this.startDeltaX = startX1 - startX0;
        this.startDeltaY = startY1 - startY0;

        // The focus is pointer 0 plus half the delta, which is the midpoint of the two fingers.
        this.focusX = this.deltaX * 0.5f + x0;
        this.focusY = this.deltaY * 0.5f + y0;

        this.timeDelta = event.getEventTime() - this.startEvent.getEventTime();

        this.currentPressure = event.getPressure(0) + event.getPressure(1);
        this.startPressure = this.startEvent.getPressure(0) + this.startEvent.getPressure(1);
    }

    /**
     * Recycles both stored copies and clears the flags, but leaves focus and deltas as they were.
     */
    private void reset() {
        if (this.startEvent != null) {
            this.startEvent.recycle();
            this.startEvent = null;
        }
        if (this.lastEvent != null) {
            this.lastEvent.recycle();
            this.lastEvent = null;
        }

        this.inEdge = false;
        this.inProgress = false;
    }

    /**
     * Accepts MotionEvents and dispatches events to a {@link ScaleListener} when appropriate.
     *
     * @param event
     *            The event to process
     * @return always {@code true}
     */
    public boolean onTouchEvent(MotionEvent event) {
        // 画面に残る指のインデックス
        int remainingIndex = 0;
        int action = event.getAction();
        if (!this.inProgress) {
            // ACTION_MASK strips the pointer index, so a POINTER_DOWN or POINTER_UP on any finger
            // reaches its case.
            switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // Outside a held edge pinch, moves are ignored until a second finger goes down.
                if (this.inEdge) {
                    float firstX = event.getRawX();
                    float firstY = event.getRawY();
                    float secondX = rawSecondX(event);
                    float secondY = rawSecondY(event);
                    // A finger is in the edge if it lies within edgeSlop of the left or top
                    // border, or beyond maxX or maxY. For example, with slop 24 and width 720,
                    // maxX is 696, so x 10 and x 700 both count as in the edge.
                    boolean firstInEdge = (firstX < this.edgeSlop) || (firstY < this.edgeSlop)
                        || (firstX > this.maxX) || (firstY > this.maxY);
                    boolean secondInEdge = (secondX < this.edgeSlop) || (secondY < this.edgeSlop)
                        || (secondX > this.maxX) || (secondY > this.maxY);
                    // With both fingers still in the edge there is no usable focus, so -1 is
                    // reported.
                    if (firstInEdge && secondInEdge) {
                        this.focusX = -1.0f;
                        this.focusY = -1.0f;
                        break;
                    }
                    // The focus follows whichever finger is clear of the edge, in view
                    // coordinates.
                    if (firstInEdge) {
                        this.focusX = event.getX(1);
                        this.focusY = event.getY(1);
                        break;
                    }
                    if (secondInEdge) {
                        this.focusX = event.getX(0);
                        this.focusY = event.getY(0);
                        break;
                    }
                    // Both fingers have left the edge, so scaling starts now, from this event's
                    // points.
                    this.inEdge = false;
                    updatePoints(event);
                    this.inProgress = this.listener.onScaleBegin(this);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                // The limits are recomputed on every pointer down from the current display
                // metrics, so a size change between gestures is picked up.
                DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
                this.maxX = dm.widthPixels - this.edgeSlop;
                this.maxY = dm.heightPixels - this.edgeSlop;
                // Reset runs before the new start event is stored, so earlier copies are recycled
                // and not leaked.
                reset();
                // obtain makes a copy that this detector owns and must recycle later.
                this.startEvent = MotionEvent.obtain(event);
                this.timeDelta = 0;
                updatePoints(event);
                float firstX = event.getRawX();
                float firstY = event.getRawY();
                float secondX = rawSecondX(event);
                float secondY = rawSecondY(event);
                boolean firstInEdge = (firstX < this.edgeSlop) || (firstY < this.edgeSlop)
                    || (firstX > this.maxX) || (firstY > this.maxY);
                boolean secondInEdge = (secondX < this.edgeSlop) || (secondY < this.edgeSlop)
                    || (secondX > this.maxX) || (secondY > this.maxY);
                if (firstInEdge && secondInEdge) {
                    this.focusX = -1.0f;
                    this.focusY = -1.0f;
                    this.inEdge = true;
                    break;
                }
                if (firstInEdge) {
                    this.focusX = event.getX(1);
                    this.focusY = event.getY(1);
                    this.inEdge = true;
                    break;
                }
                if (secondInEdge) {
                    this.focusX = event.getX(0);
                    this.focusY = event.getY(0);
                    this.inEdge = true;
                    break;
                }
                // If onScaleBegin returns false, the detector stays idle until the next pointer
                // down.
                this.inProgress = this.listener.onScaleBegin(this);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                if (this.inEdge) {
                    // The lifted pointer's index comes from the action bits; if finger 0 lifted,
                    // finger 1 remains, and otherwise finger 0 does.
                    if ((action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT == 0) {
                        remainingIndex = 1;
                    }
                    this.focusX = event.getX(remainingIndex);
                    this.focusY = event.getY(remainingIndex);
                    // One finger is left, so later moves are no longer a pinch held at the edge.
                    this.inEdge = false;
                }
                break;

            default:
                break;
            }
        } else {
            switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                updatePoints(event);
                // The listener is called only while the combined pressure is above 67% of the
                // start pressure. For example, a start of 1.0 and a current 0.6 skips the step and
                // keeps the old baseline.
                if (this.currentPressure / this.startPressure > 0.67f) {
                    this.listener.onScale(this);
                    // Replacing the start event after each reported step makes the next scale
                    // factor relative to this event.
                    this.startEvent.recycle();
                    this.startEvent = MotionEvent.obtain(event);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (!this.inEdge) {
                    this.listener.onScaleEnd();
                }
                reset();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // updatePoints runs first, so the final deltas match this event before the focus
                // is moved to the remaining finger.
                updatePoints(event);
                if ((action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT == 0) {
                    remainingIndex = 1;
                }
                this.focusX = event.getX(remainingIndex);
                this.focusY = event.getY(remainingIndex);
                if (!this.inEdge) {
                    this.listener.onScaleEnd();
                }
                reset();
                break;

            default:
                break;
            }
        }

        // Every event is reported as consumed, whether or not it changed the gesture.
        return true;
    }
}
