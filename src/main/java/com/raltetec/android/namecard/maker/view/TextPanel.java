/*
 * Palette panel for text elements. It stacks four rows in contentLayout, in this order: text
 * value; direction, alignment and font style; colour palette; extra commands. addDivider separates
 * each neighbouring pair. The panel is typed on TextStyle, and refresh forwards that item to the
 * rows.
 */
package com.raltetec.android.namecard.maker.view;

import android.widget.LinearLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.render.TextStyle;

/**
 * テキスト設定パレット
 * 
 */
public final class TextPanel extends PalettePanel<TextStyle> {
    
    private TextItemValueRow valueRow;
    private TextItemStyleRow textItemStyleRow;
    private ColorPaletteView colorRow;
    private ItemExtraRow extraRow;

    /**
     * コンストラクタ
     */
    public TextPanel(ActivityLayoutConfig context) {
        super(context);
        setId(R.id.palette_panel_text);
        
        valueRow = new TextItemValueRow(context);
        valueRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(valueRow);
        
        // Each addDivider call falls between two addView calls, which gives three dividers for
        // four rows.
        addDivider();
        
        textItemStyleRow = new TextItemStyleRow(context);
        textItemStyleRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(textItemStyleRow);
        
        addDivider();
        
        colorRow = new ColorPaletteView(context);
        colorRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(colorRow);
        
        addDivider();

        extraRow = new ItemExtraRow(context);
        extraRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(extraRow);
    }

    /**
     * All four rows receive the same object.
     */
    @Override
    protected void refresh() {
        valueRow.setItem(item);
        textItemStyleRow.setItem(item);
        colorRow.setItem(item);
        extraRow.setItem(item);
    }

}
