package com.raltetec.android.namecard.maker.adapter;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.view.IconImageView;

/**
 * Image view that stretches square with the given width.
 */
final class SquareImageView extends IconImageView {

    /**
     * Referenced image adapter.
     */
    private DecoPictureAdapter adapter;

    /**
     * Constructor.
     * 
     * @param adapter Referenced adapter.
     * @param context Referenced context.
     */
    public SquareImageView(final DecoPictureAdapter adapter, final ActivityLayoutConfig context) {
        super(context);
        this.adapter = adapter;
    }

    /* (non-Javadoc)
     * @see android.widget.ImageView#onMeasure(int, int)
     */
    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measure first and accept its suggestion. Then re-calculate the size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width is given by the grid; the content area is made square.
        final int imageWidth = getMeasuredWidth();
        // Horizontal padding is removed and vertical padding added, e.g. width 100 with 0 side and
        // 15+15 vertical padding gives height 130.
        final int imageHeight = imageWidth 
            - (getPaddingLeft() + getPaddingRight())
            + (getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(imageWidth, imageHeight);
    }
}
