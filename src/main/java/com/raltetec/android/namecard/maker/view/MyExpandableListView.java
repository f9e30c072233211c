/*
 * Expandable list that applies the app's shared look when built: the list background color, a
 * group divider drawable and the list selector. The scrolling cache is turned off, so rows are
 * drawn directly while scrolling rather than from a cached bitmap.
 */
package com.raltetec.android.namecard.maker.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.raltetec.android.namecard.maker.R;

public class MyExpandableListView extends ExpandableListView {
    public MyExpandableListView(Context context) {
        this(context, null);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        this.setBackgroundColor(resources.getColor(R.color.list_background));
        this.setDivider(resources.getDrawable(R.drawable.expandable_list_group_divider));
        this.setSelector(R.drawable.list_selector);
        this.setScrollingCacheEnabled(false);
    }
}
