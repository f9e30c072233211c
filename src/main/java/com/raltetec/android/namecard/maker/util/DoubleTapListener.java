/*
 * Two callbacks for a double tap, each answering with a boolean.
 */
package com.raltetec.android.namecard.maker.util;

public interface DoubleTapListener
{
    public abstract boolean onDoubleTap();

    public abstract boolean onDoubleTapEvent();
}
