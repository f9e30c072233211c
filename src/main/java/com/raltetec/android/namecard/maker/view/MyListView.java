/*
 * List styled when built with the shared background, the plain list divider and the selector, with
 * fading edges removed. The cache color hint is set to the background color so rows keep that
 * background while scrolling.
 */
package com.raltetec.android.namecard.maker.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ListView;

import com.raltetec.android.namecard.maker.R;

public class MyListView extends ListView {
    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = context.getResources();
        this.setBackgroundColor(resources.getColor(R.color.list_background));
        this.setDivider(resources.getDrawable(R.drawable.list_divider));
        this.setCacheColorHint(resources.getColor(R.color.list_background));
        this.setSelector(R.drawable.list_selector);
        this.setFadingEdgeLength(0);
    }
}
