package com.raltetec.android.namecard.maker.render;

public interface LayoutListener {
    /**
     * Reports the new bounds of an element in whole pixels.
     */
    public void onRectChanged(ElementControl control, int left, int top, int right, int bottom);
}
