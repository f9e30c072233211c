/*
 * Grid that gets the shared list background and selector when built. Its scrolling cache is off,
 * and its fading edges are set to zero length so no fade shows at the scroll edges.
 */
package com.raltetec.android.namecard.maker.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.GridView;

import com.raltetec.android.namecard.maker.R;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        this(context, null);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = context.getResources();
        this.setBackgroundColor(resources.getColor(R.color.list_background));
        this.setSelector(R.drawable.list_selector);
        this.setScrollingCacheEnabled(false);
        this.setFadingEdgeLength(0);
    }
}
