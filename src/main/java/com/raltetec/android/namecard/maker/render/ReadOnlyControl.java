package com.raltetec.android.namecard.maker.render;

/**
 * ElementControl with no added operations.
 */
public interface ReadOnlyControl extends ElementControl {
    
}
