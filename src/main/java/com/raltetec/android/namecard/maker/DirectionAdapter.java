/*
 * List adapter for the direction-selection screen: it holds the six values 0 to 5 and renders each
 * as an EditDirectionRow, reusing rows Android hands back.
 */
package com.raltetec.android.namecard.maker;

import android.view.View;
import android.view.ViewGroup;

import com.raltetec.android.namecard.maker.util.BaseListAdapter;
import com.raltetec.android.namecard.maker.view.EditDirectionRow;

/**
 * EditSelectDirectionActivity用アダプタ。
 */
public final class DirectionAdapter extends BaseListAdapter<Integer> {

    /**
     * 親Activity。
     */
    private EditSelectDirectionActivity activity;

    /**
     * コンストラクタ。
     */
    public DirectionAdapter(final EditSelectDirectionActivity activity) {
        super();
        this.activity = activity;
        // Positions map one-to-one to direction values, so position 3 shows direction 3.
        for (int i = 0; i < 6; i++) {
            this.items.add(Integer.valueOf(i));
        }
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        EditDirectionRow row;
        // A recycled view of any other type is ignored, and a fresh row is built with the
        // activity's components.
        if (convertView != null && convertView instanceof EditDirectionRow) {
            row = (EditDirectionRow) convertView;
        } else {
            row = new EditDirectionRow(this.activity.components);
        }
        row.setDirection(this.getItem(position));
        return row;
    }
}
