/*
 * IconImageView with one added package-private int field, tag, which starts at 0.
 */
package com.raltetec.android.namecard.maker.view;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;

/**
 * タグつきアイコンボタン
 * 
 */
final class TaggedIconButton extends IconImageView {
    int tag;

    public TaggedIconButton(ActivityLayoutConfig context) {
        super(context);
    }
}
