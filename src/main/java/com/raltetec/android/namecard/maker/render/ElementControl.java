/*
 * Visibility, rotation, reset and stacking-order operations on one card element within its layer.
 */
package com.raltetec.android.namecard.maker.render;

public interface ElementControl {
    void setVisible(boolean visible);
    
    void reset();
    
    void setRotation(int rotation);
    
    void bringToFront();
    
    void sendToBack();
    
    /**
     * Get rotation.
     */
    int getRotation();
    
    boolean isVisible();
}
