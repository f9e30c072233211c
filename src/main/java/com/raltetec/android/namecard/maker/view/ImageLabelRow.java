/*
 * Lays out an icon and a label side by side, inset by the activity's horizontal padding. The
 * caller fills them through the public final fields, and the fixed IDs edit_row_image and
 * edit_row_label let each child be found by ID.
 */
package com.raltetec.android.namecard.maker.view;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;

/**
 * 画像とラベルの行
 * 
 */
public final class ImageLabelRow extends LinearLayout {
    
    public final IconImageView icon;
    public final StyledTextView label;

    private ActivityLayoutConfig context;

    /**
     * コンストラクタ
     */
    public ImageLabelRow(ActivityLayoutConfig context) {
        super(context.activity);
        this.context = context;
        setId(R.id.image_label_row);
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(context.actPaddingLr, 0, context.actPaddingLr, 0);
        
        icon = new IconImageView(context);
        icon.setId(R.id.edit_row_image);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        // Reuses the direction row's image size and right margin, so the icon matches the one in
        // EditDirectionRow.
        int imageSize = context.resources.getDimensionPixelSize(R.dimen.editdirection_image_size);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                imageSize, imageSize);
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        imageParams.rightMargin = context.resources
                .getDimensionPixelSize(R.dimen.editdirection_image_margin_right);
        icon.setLayoutParams(imageParams);
        addView(icon);

        label = new StyledTextView(context);
        label.setId(R.id.edit_row_label);
        label.applyListStyle();
        // The label takes MATCH_PARENT width, so it fills the rest of the row after the fixed-size
        // icon.
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_VERTICAL;
        label.setLayoutParams(labelParams);
        addView(label);
    }

}
