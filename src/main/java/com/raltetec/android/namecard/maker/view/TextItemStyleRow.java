/*
 * Palette row for a text item's writing direction (vertical or horizontal), alignment (left,
 * center, right) and font. Every button uses this row as its listener. onClick writes the chosen
 * code to item and updates the button selection at once, while refresh reads direction and gravity
 * back from item to restore the same selection. The direction buttons appear only when the item's
 * locale normalizes to Japanese. The font button opens a FontSelectDialog preset with the current
 * font and variant, and DismissSaveListener receives the original IDs.
 */
package com.raltetec.android.namecard.maker.view;

import android.view.View;
import android.widget.LinearLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.FontSelectDialog;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.util.LocaleUtils;
import com.raltetec.android.namecard.maker.util.StringUtils;

import java.util.Locale;

/**
 * テキストスタイル設定パレット
 * 
 */
public final class TextItemStyleRow extends ItemPaletteRow implements View.OnClickListener {
    
    private IconImageView verticalButton;
    private IconImageView horizontalButton;
    private IconImageView leftButton;
    private IconImageView centerButton;
    private IconImageView rightButton;
    private IconImageView fontButton;

    /**
     * コンストラクタ
     */
    public TextItemStyleRow(ActivityLayoutConfig context) {
        super(context);
        setId(R.id.palette_row_text_style);

        // All six buttons take weight 1 and split the row width equally. When both direction
        // buttons are GONE, the remaining four share the width.
        verticalButton = new IconImageView(context);
        verticalButton.setId(R.id.palette_vertical);
        verticalButton.setImageResource(R.drawable.palette_vertical);
        verticalButton.setOnClickListener(this);
        LinearLayout.LayoutParams verticalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        verticalParams.weight = 1.0f;
        verticalButton.setLayoutParams(verticalParams);
        addView(verticalButton, verticalParams);
        
        horizontalButton = new IconImageView(context);
        horizontalButton.setId(R.id.palette_horizontal);
        horizontalButton.setImageResource(R.drawable.palette_horizontal);
        horizontalButton.setOnClickListener(this);
        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        horizontalParams.weight = 1.0f;
        horizontalButton.setLayoutParams(horizontalParams);
        addView(horizontalButton, horizontalParams);
        
        leftButton = new IconImageView(context);
        leftButton.setId(R.id.palette_left);
        leftButton.setImageResource(R.drawable.palette_left);
        leftButton.setOnClickListener(this);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftParams.weight = 1.0f;
        leftButton.setLayoutParams(leftParams);
        addView(leftButton, leftParams);
        
        centerButton = new IconImageView(context);
        centerButton.setId(R.id.palette_center);
        centerButton.setImageResource(R.drawable.palette_center);
        centerButton.setOnClickListener(this);
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        centerParams.weight = 1.0f;
        centerButton.setLayoutParams(centerParams);
        addView(centerButton, centerParams);
        
        rightButton = new IconImageView(context);
        rightButton.setId(R.id.palette_right);
        rightButton.setImageResource(R.drawable.palette_right);
        rightButton.setOnClickListener(this);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightParams.weight = 1.0f;
        rightButton.setLayoutParams(rightParams);
        addView(rightButton, rightParams);
        
        fontButton = new IconImageView(context);
        fontButton.setId(R.id.palette_typeface);
        fontButton.setImageResource(R.drawable.palette_font);
        fontButton.setOnClickListener(this);
        LinearLayout.LayoutParams fontParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fontParams.weight = 1.0f;
        fontButton.setLayoutParams(fontParams);
        addView(fontButton, fontParams);
    }
    
    /**
     * Direction 0 marks the vertical button and 1 the horizontal one; any other value leaves both
     * unselected.
     */
    private void selectDirection(int direction) {
        // Both are cleared before the switch, so a previous selection never lingers.
        horizontalButton.setSelected(false);
        verticalButton.setSelected(false);
        switch (direction) {
        case 0:
            verticalButton.setSelected(true);
            break;
        case 1:
            horizontalButton.setSelected(true);
            break;
        }
    }
    
    /**
     * Gravity codes are 0 left, 1 center and 2 right. All three buttons are cleared first, so
     * exactly one is selected for a valid code and none for any other.
     */
    private void selectAlignment(int gravity) {
        leftButton.setSelected(false);
        centerButton.setSelected(false);
        rightButton.setSelected(false);
        switch (gravity) {
        case 0:
            leftButton.setSelected(true);
            break;
        case 1:
            centerButton.setSelected(true);
            break;
        case 2:
            rightButton.setSelected(true);
            break;
        }
    }

    @Override
    protected void refresh() {
        // With no item, the buttons keep whatever state they already had.
        if (item != null) {
            int direction = item.getDirection();
            int gravity = item.getGravity();
            
            selectDirection(direction);
            selectAlignment(gravity);
            
            Locale locale = item.getLocale();
            // Visibility is recomputed on every refresh, so moving from a Japanese item to a
            // non-Japanese one hides the direction buttons again.
            if (Locale.JAPANESE.getLanguage().equals(LocaleUtils.normalizeLanguage(locale))) {
                // 日本語なら方向選択ON
                horizontalButton.setVisibility(View.VISIBLE);
                verticalButton.setVisibility(View.VISIBLE);
            }
            else {
                // 日本語以外は方向選択を隠す
                horizontalButton.setVisibility(View.GONE);
                verticalButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        if (item != null) {
            switch (v.getId()) {
                case R.id.palette_vertical:
                    AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click", "TextItemStyleRow." + "Vertical");
                    // Writing direction 0 is what selectDirection treats as vertical, so these two
                    // values must stay in step with it.
                    item.setDirection(0);
                    selectDirection(0);
                    break;
                case R.id.palette_horizontal:
                    AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click", "TextItemStyleRow." + "Horizontal");
                    // Horizontal is code 1, matching selectDirection.
                    item.setDirection(1);
                    selectDirection(1);
                    break;
                case R.id.palette_left:
                    AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click", "TextItemStyleRow." + "Left");
                    // Each alignment writes its code and then calls selectAlignment with the same
                    // number, so the buttons update without waiting for refresh.
                    item.setGravity(0);
                    selectAlignment(0);
                    break;
                case R.id.palette_center:
                    AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click", "TextItemStyleRow." + "Center");
                    item.setGravity(1);
                    selectAlignment(1);
                    break;
                case R.id.palette_right:
                    AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click", "TextItemStyleRow." + "Right");
                    item.setGravity(2);
                    selectAlignment(2);
                    break;
                case R.id.palette_typeface:
                    AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click", "TextItemStyleRow." + "Typeface");
                    // The original IDs are captured before the dialog opens and are handed to
                    // DismissSaveListener with the dialog, so on dismissal both the old and the
                    // chosen values are available.
                    final String originalFontId = item.getFontId();
                    final String originalVariantId = item.getVariantId();
                    // The dialog gets the same normalized language that refresh uses for its
                    // Japanese check. Only non-blank original IDs are preset; otherwise the dialog
                    // keeps its own default selection.
                    FontSelectDialog fontSelectDialog = new FontSelectDialog(layoutContext, LocaleUtils.normalizeLanguage(item.getLocale()));
                    // default selection
                    if (StringUtils.isNotBlank(originalFontId)) {
                        fontSelectDialog.setFontId(originalFontId);
                    }
                    if (StringUtils.isNotBlank(originalVariantId)) {
                        fontSelectDialog.setVariantId(originalVariantId);
                    }
                    fontSelectDialog.setOnDismissListener(new DismissSaveListener(this, fontSelectDialog, originalFontId, originalVariantId));
                    fontSelectDialog.show();
                    break;
            }
        }
    }
}
