package com.raltetec.android.namecard.maker.render;

/**
 * An element control that can also be redrawn.
 */
public interface ElementHandle extends Redrawable, ElementControl {
    
}
