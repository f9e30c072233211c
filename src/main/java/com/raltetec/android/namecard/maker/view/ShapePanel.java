/*
 * Palette panel for shape elements: a rotation slider row above the extra-command row, with a
 * divider between them in contentLayout. refresh passes the panel's current DecoControl item to
 * both rows, so they act on the same element.
 */
package com.raltetec.android.namecard.maker.view;

import android.widget.RelativeLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.render.DecoControl;

/**
 * 図形設定パレット
 * 
 */
public final class ShapePanel extends PalettePanel<DecoControl> {
    
    private RotateSliderRow rotateRow;
    private ItemExtraRow itemExtraRow;

    /**
     * コンストラクタ
     */
    public ShapePanel(ActivityLayoutConfig context) {
        super(context);
        setId(R.id.palette_panel_shape);
        
        rotateRow = new RotateSliderRow(context);
        rotateRow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(rotateRow);
        
        // Called between the two addView calls, so the divider sits between the rows.
        addDivider();
        
        itemExtraRow = new ItemExtraRow(context);
        itemExtraRow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(itemExtraRow);
    }

    @Override
    protected void refresh() {
        rotateRow.setItem(item);
        itemExtraRow.setItem(item);
    }
}
