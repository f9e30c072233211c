package com.raltetec.android.namecard.maker.render;

/**
 * The image element's control: the ElementControl operations alone.
 */
public interface ImageControl extends ElementControl {
    
}
