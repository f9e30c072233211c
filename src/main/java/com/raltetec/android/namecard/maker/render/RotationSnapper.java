/*
 * Nudges angles whose rounded magnitude is 90, 180, 270 or 360 down by 0.05 degrees, e.g. 90.3
 * becomes 90.25; other angles pass through unchanged.
 */
package com.raltetec.android.namecard.maker.render;

final class RotationSnapper implements RotationFunction {
    
    private CardRenderer owner;
    
    RotationSnapper(CardRenderer owner) {
        this.owner = owner;
    }
    
    @Override
    public final float transform(float degree) {
        switch (Math.abs(Math.round(degree))) {
        case 90:
        case 180:
        case 270:
        case 360:
            degree -= 0.05f;
            break;
        default:
            break;
        }
        return degree;
    }
    
}
