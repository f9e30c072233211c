package com.raltetec.android.namecard.maker.render;

public interface LayoutListener {
    /**
     * Reports a new position and size for an element in whole pixels.
     */
    public void onRectChanged(ElementControl v, int posX, int posY, int width, int height);
}
