/*
 * Palette row with four icon buttons that act on the current element: bring to front, send to
 * back, toggle adjust mode, and copy. This row is the single click listener and dispatches on the
 * view IDs set in the constructor. Each action is skipped while item is null. refresh syncs the
 * adjust button's selection and the copy button's visibility with item, and onClick keeps the
 * adjust button in step when it toggles visibility.
 */
package com.raltetec.android.namecard.maker.view;

import android.view.View;
import android.widget.LinearLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.render.Copyable;
import com.raltetec.android.namecard.maker.render.ElementControl;

/**
 * 追加コマンド設定パレット
 * 
 */
public final class ItemExtraRow extends PaletteRow<ElementControl> implements View.OnClickListener {
    
    private IconImageView toFrontButton;
    private IconImageView toBackButton;
    private IconImageView adjustButton;
    private IconImageView copyButton;

    /**
     * コンストラクタ
     */
    public ItemExtraRow(ActivityLayoutConfig context) {
        super(context);
        setId(R.id.palette_extra);

        // Buttons are added in display order: front, back, adjust, copy. onClick switches on these
        // IDs, so changing an ID here means changing the matching case.
        toFrontButton = new IconImageView(context);
        toFrontButton.setId(R.id.palette_tofront);
        toFrontButton.setImageResource(R.drawable.palette_tofront);
        toFrontButton.setOnClickListener(this);
        LinearLayout.LayoutParams frontParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        toFrontButton.setLayoutParams(frontParams);
        addView(toFrontButton);
        
        toBackButton = new IconImageView(context);
        toBackButton.setId(R.id.palette_toback);
        toBackButton.setImageResource(R.drawable.palette_toback);
        toBackButton.setOnClickListener(this);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        toBackButton.setLayoutParams(backParams);
        addView(toBackButton);
        
        adjustButton = new IconImageView(context);
        adjustButton.setId(R.id.palette_adjust);
        adjustButton.setImageResource(R.drawable.palette_adjustfree);
        adjustButton.setOnClickListener(this);
        LinearLayout.LayoutParams adjustParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adjustButton.setLayoutParams(adjustParams);
        addView(adjustButton);
        
        copyButton = new IconImageView(context);
        copyButton.setId(R.id.palette_copy);
        copyButton.setImageResource(R.drawable.palette_copy);
        copyButton.setOnClickListener(this);
        LinearLayout.LayoutParams copyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        copyButton.setLayoutParams(copyParams);
        addView(copyButton);
    }

    /**
     * The adjust button is selected while the item is not visible; the copy button is shown only
     * for items that implement Copyable.
     */
    @Override
    protected void refresh() {
        if (item != null) {
            adjustButton.setSelected(!item.isVisible());
            copyButton.setVisibility(item instanceof Copyable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each branch sends an analytics click event named "ItemExtraRow.<action>" before acting on
     * the item.
     */
    @Override
    public void onClick(final View v) {
        if (item != null) {
            switch (v.getId()) {
                case R.id.palette_tofront:
                    AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click", "ItemExtraRow." + "toFront");
                    item.bringToFront();
                    break;
                case R.id.palette_toback:
                    AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click", "ItemExtraRow." + "toBack");
                    item.sendToBack();
                    break;
                // editing holds the visibility before the toggle. For a visible item,
                // setVisible(false) runs and the button becomes selected, which matches refresh's
                // rule of selected when not visible.
                case R.id.palette_adjust:
                    boolean editing = item.isVisible();
                    item.setVisible(!editing);
                    adjustButton.setSelected(editing);
                    // The event is tracked only when a hidden item is made visible again, not when
                    // it is hidden.
                    if (!editing) {
                        AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click", "ItemExtraRow." + "adjust");
                    }
                    break;
                case R.id.palette_copy:
                    AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click", "ItemExtraRow." + "copy");
                    // The same instanceof test that refresh uses to show or hide the copy button.
                    if (item instanceof Copyable) {
                        ((Copyable) item).copy();
                    }
                    break;
            }
        }
    }
}
