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
    
    private TextItemValueRow shapePanel;
    private TextItemStyleRow textItemStyleRow;
    private ColorPaletteView boundsRow;
    private ItemExtraRow extraRow;

    /**
     * コンストラクタ
     */
    public TextPanel(ActivityLayoutConfig context) {
        super(context);
        setId(R.id.palette_panel_text);
        
        shapePanel = new TextItemValueRow(context);
        shapePanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(shapePanel);
        
        addDivider();
        
        textItemStyleRow = new TextItemStyleRow(context);
        textItemStyleRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(textItemStyleRow);
        
        addDivider();
        
        boundsRow = new ColorPaletteView(context);
        boundsRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(boundsRow);
        
        addDivider();

        extraRow = new ItemExtraRow(context);
        extraRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(extraRow);
    }

    /**
     * The item is cast to TextStyle for the first three rows while the extra row takes it as it
     * is, so all four rows receive the same object.
     */
    @Override
    protected void refresh() {
        shapePanel.setItem((TextStyle) item);
        textItemStyleRow.setItem((TextStyle) item);
        boundsRow.setItem((TextStyle) item);
        extraRow.setItem(item);
    }

}
