/*
 * Builds a horizontal row with a thumbnail and a caption for the chosen card layout. The
 * constructor creates the icon and the label, then calls setDirection(0), so the row starts with
 * the portrait thumbnail and text. Each later setDirection call swaps both resources together and
 * records the code it was given.
 */
package com.raltetec.android.namecard.maker.view;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;

/**
 * 新規カード編集画面　カードレイアウト選択行
 * 
 */
public final class EditDirectionRow extends LinearLayout {
    
    /**
     * Last layout code passed to setDirection; it starts at 0.
     */
    private int direction;

    private ActivityLayoutConfig context;

    private IconImageView image;
    private StyledTextView label;

    /**
     * コンストラクタ
     */
    public EditDirectionRow(ActivityLayoutConfig context) {
        super(context.activity);
        this.context = context;
        setId(R.id.editdirection_row);
        setOrientation(LinearLayout.HORIZONTAL);
        direction = 0;
        
        image = new IconImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER);
        // The icon is a square sized by a dimension resource. Its left margin equals the
        // activity's horizontal padding, so it lines up with the screen's edge padding.
        int imageSize = context.resources.getDimensionPixelSize(R.dimen.editdirection_image_size);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                imageSize, imageSize);
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        imageParams.leftMargin = context.actPaddingLr;
        imageParams.rightMargin = context.resources.getDimensionPixelSize(R.dimen.editdirection_image_margin_right);
        addView(image, imageParams);

        label = new StyledTextView(context);
        label.applyListStyle();
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_VERTICAL;
        addView(label, labelParams);
        
        // This has to come after the image and the label are created, because setDirection writes
        // into both of them.
        setDirection(0);
    }
    
    /**
     * カードの方向を設定
     */
    public void setDirection(int direction) {
        int resImage = 0;
        int resLabel = 0;
        
        // Codes come in pairs, with the even code portrait and the odd code landscape: plain
        // layouts use 0 and 1, image layouts 2 and 3, and shop layouts 4 and 5. Any other value
        // leaves both resource IDs at 0.
        switch (direction) {
        case 0:
            resImage = R.drawable.layout_thumbnail_vertical;
            resLabel = R.string.editdirection_port;
            break;
        case 1:
            resImage = R.drawable.layout_thumbnail_horizontal;
            resLabel = R.string.editdirection_land;
            break;
        case 2:
            resImage = R.drawable.layout_thumbnail_vertical_image;
            resLabel = R.string.editdirection_port_image;
            break;
        case 3:
            resImage = R.drawable.layout_thumbnail_horizontal_image;
            resLabel = R.string.editdirection_land_image;
            break;
        case 4:
            resImage = R.drawable.layout_thumbnail_shopcard_vertical;
            resLabel = R.string.editdirection_port_shop;
            break;
        case 5:
            resImage = R.drawable.layout_thumbnail_shopcard_horizontal;
            resLabel = R.string.editdirection_land_shop;
            break;
        }
        
        image.setImageResource(resImage);
        label.setText(resLabel);

        this.direction = direction;
    }
    
}
