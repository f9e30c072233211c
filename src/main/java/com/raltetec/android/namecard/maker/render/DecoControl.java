package com.raltetec.android.namecard.maker.render;

/**
 * The decoration element's control, which can also be copied.
 */
public interface DecoControl extends Copyable, ElementControl {
    
}
