/*
 * Turns two-finger scale gestures into camera zooms. A gesture is refused while an element is
 * active, and an inactive one is cleared first. The zoom centers on the focus recorded at gesture
 * start, and the host tick is set to 60 during the gesture and to 10 after it.
 */
package com.raltetec.android.namecard.maker.render;

import com.raltetec.android.namecard.maker.util.ScaleListener;
import com.raltetec.android.namecard.maker.util.TwoFingerDetector;

import java.util.concurrent.atomic.AtomicBoolean;

final class ScaleGestureHandler implements ScaleListener {

    private CardView owner;
    private float lastY;
    private float lastX;
	public AtomicBoolean scaling;
    
    ScaleGestureHandler(CardView overlay) {
		this.owner = overlay;
		scaling = new AtomicBoolean(false);
    }
    
    @Override
    public final boolean onScaleBegin(TwoFingerDetector detector) {
    	if (owner.activeItem != null) {
    		if (owner.activeItem.isActive()) {
    			scaling.set(false);
    			return false;
    		}
    		owner.clearActive();
    	}
    	lastX = detector.getFocusX();
    	lastY = detector.getFocusY();
    	scaling.set(true);
		owner.host.onTick(60);
        return true;
    }
    
    @Override
    public final boolean onScale(TwoFingerDetector detector) {
    	// maps [0, 2) to [0.5, 1.5)
    	float factor = (detector.getScaleFactor() - 1f) * 0.5f + 1f;
    	// The detector factor is halved toward 1, e.g. 1.2 zooms by 1.1 and 0.8 by 0.9.
    	owner.camera.zoomAt(factor, lastX, lastY);
        return true;
    }
    
    @Override
    public final void onScaleEnd() {
        scaling.set(false);
		owner.host.onTick(10);
    }
}
