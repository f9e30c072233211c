package com.raltetec.android.namecard.maker.render;

/**
 * An element control that can also be copied.
 */
public interface ElementHandle extends Copyable, ElementControl {
    
}
