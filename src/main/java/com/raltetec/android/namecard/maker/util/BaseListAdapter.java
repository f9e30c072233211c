/*
 * Base adapter over a List that supplies count, item lookup and ids, so subclasses only build
 * views.
 */
package com.raltetec.android.namecard.maker.util;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter
{
    protected List<T> items;

    public BaseListAdapter()
    {
        this(new ArrayList<T>());
    }

    public BaseListAdapter(final List<T> items)
    {
        this.items = items;
    }

    public int getCount()
    {
        return items.size();
    }

    public T getItem(final int position)
    {
        return items.get(position);
    }

    public long getItemId(final int position)
    {
        // Ids come from the item's hashCode, so equal items share an id and a null item throws.
        return getItem(position).hashCode();
    }
}
