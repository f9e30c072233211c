package com.raltetec.android.namecard.maker.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.database.KeyValueStore;
import com.raltetec.android.namecard.maker.model.DecoPicture;
import com.raltetec.android.namecard.maker.model.DecoPicture.DecoPictureFragment;
import com.raltetec.android.namecard.maker.util.BaseListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter for displaying images as decorations to the user.
 */
public final class DecoPictureAdapter extends BaseListAdapter<DecoPicture> {

    /**
     * Number of columns.
     */
    private int columns = 1;

    /**
     * Referenced layout config.
     */
    private ActivityLayoutConfig context;

    /**
     * Blob store reference.
     */
    private BlobStore imageCache;

    /**
     * Key value store reference.
     */
    private KeyValueStore decoCache;
    
    /**
     * Options for decoding bitmap images. 
     */
    private BitmapFactory.Options options;

    /**
     * Extra padding above the first row and below the last row.
     */
    private final int smallGap;

    /**
     * Padding above and below every item.
     */
    private final int largeGap;

    /**
     * Constructor.
     */
    public DecoPictureAdapter(final ActivityLayoutConfig context) {
        this.context = context;
        this.imageCache = BlobStore.getInstance(context.activity);
        this.decoCache = KeyValueStore.getInstance(context.activity);
        this.options = new BitmapFactory.Options();
        // One options object is shared by all decodes, and images are not density scaled.
        options.inScaled = false;

        // Align the Y-axis with the distance visually between two items.
        this.smallGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.displayMetrics);
        this.largeGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.displayMetrics);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        SquareImageView imageView;
        if (convertView != null && convertView instanceof SquareImageView) {
            imageView = (SquareImageView) convertView;
        } else {
            imageView = new SquareImageView(this, context);
        }

        // Align the Y-axis with the distance visually between two items.
        int topPadding = 0;
        int bottomPadding = 0;
        // Items in the first row get the extra top gap.
        if (position >= 0 && position < columns) {
            topPadding = smallGap;
        } else {
            final int count = getCount();
            // Items in the last row get the extra bottom gap, e.g. with 10 items in 3 columns only
            // position 9, and with 9 items positions 6 to 8.
            if ((count - 1) / columns * columns <= position && position < count) {
                bottomPadding = smallGap;
            }
        }

        // Left/Right padding is 0.
        imageView.setPadding(0, topPadding + largeGap, 0, bottomPadding + largeGap);

        // Set the picture item.
        final DecoPicture deco = getItem(position);
        imageView.setBackgroundColor(deco.getBackgroundColor());
        final List<DecoPictureFragment> fragments = deco.getFragments();

        // Load the thumbnail from the first asset fragment.
        DecoPictureFragment asset = null;
        if (fragments != null) {
            final Iterator<DecoPictureFragment> ite = fragments.iterator();
            while (ite.hasNext()) {
                asset = ite.next();
                if (asset.isAsset()) {
                    break;
                }
                // Reset so the loop ends with null when no fragment is an asset.
                asset = null;
            }
        }
        // A reused view is cleared first, so an item with no decodable thumbnail shows none.
        imageView.setImageBitmap(null);
        if (asset != null) {
            final Bitmap bitmap = loadThumbnail(deco, asset);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        return imageView;
    }

    private Bitmap loadThumbnail(final DecoPicture deco, final DecoPictureFragment asset) {
        Bitmap bitmap = null;
        InputStream in = null;
        // Asset path built from the fragment size and file name, e.g. size 64 and a.png gives
        // deco/64/a.png.
        final String assetPath = String.format("deco/%d/%s", asset.getSize(), deco.getFileName());
        try {
            in = context.resources.getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (final Throwable e) {
            bitmap = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    // the thumbnail is already decoded
                }
            }
        }
        return bitmap;
    }

    /**
     * Sets the number of columns to display the data.
     * 
     * @param count Number of columns.
     */
    public final void setColumnCount(final int count) {
        // Set the number of columns, or 1 if given count is not a valid value.
        this.columns = Math.max(count, 1);

        // Create a list of decoration pictures.
        super.items.clear();
        super.items.addAll(DecoPicture.getList());

        // Notify to the list view that the data is changed.
        super.notifyDataSetChanged();
    }
}
