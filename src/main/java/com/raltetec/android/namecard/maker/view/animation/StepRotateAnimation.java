/*
 * Rotates a view one full turn about its own center but snaps the angle down to multiples of 45
 * degrees, giving eight discrete poses instead of a smooth spin. initialize turns the relative
 * pivot into pixels from the view size. applyTransformation then uses those pixels on each frame,
 * so initialize must run before the first frame.
 */
package com.raltetec.android.namecard.maker.view.animation;

import android.util.FloatMath;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class StepRotateAnimation extends Animation {

    private int mPivotXType = ABSOLUTE;
    private int mPivotYType = ABSOLUTE;
    private float pivotX;
    private float pivotY;
    private float mPivotXValue = 0.0f;
    private float mPivotYValue = 0.0f;

    private float fromDegrees;
    private float toDegrees;
    private final float stepDegrees;

    /**
     * 自身の中心を軸に、一周を45度刻みで回転するアニメーションを生成します。
     */
    public StepRotateAnimation() {
        fromDegrees = 0.0f;
        toDegrees = 360.0f;
        mPivotXValue = 0.5f;
        mPivotXType = RELATIVE_TO_SELF;
        mPivotYValue = 0.5f;
        mPivotYType = RELATIVE_TO_SELF;
        stepDegrees = 45.0f;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
    	float unsteppedDegrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        // Floors to the step below. For example, interpolatedTime 0.3 gives 108 degrees, 108 / 45
        // = 2.4 floors to 2, and the frame draws 90; the last frame at 1.0 gives 360, the same
        // pose as 0.
        float degrees = FloatMath.floor(unsteppedDegrees / stepDegrees) * stepDegrees;
        // A pivot of (0, 0) is rotation about the origin, so the pivot-free overload yields the
        // same matrix.
        if (pivotX == 0.0f && pivotY == 0.0f) {
            t.getMatrix().setRotate(degrees);
        } else {
            t.getMatrix().setRotate(degrees, pivotX, pivotY);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // RELATIVE_TO_SELF with 0.5 resolves to half the view's size, so a width of 48 gives
        // pivotX 24.
        pivotX = resolveSize(mPivotXType, mPivotXValue, width, parentWidth);
        pivotY = resolveSize(mPivotYType, mPivotYValue, height, parentHeight);
    }

}
