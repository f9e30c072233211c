/*
 * Shows every saved collection as a full-width gallery image, loaded from the database and drawn
 * from BlobStore files. setOrientation stores the screen orientation and reloads the whole list.
 * getView decodes each image and rotates it so its long side follows the screen: landscape images
 * turn on a portrait screen, and portrait images turn on a landscape screen.
 */
package com.raltetec.android.namecard.maker.adapter;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.CollectionData;
import com.raltetec.android.namecard.maker.util.StringUtils;
import com.raltetec.android.namecard.maker.view.IconImageView;
import com.raltetec.android.namecard.maker.view.drawable.RotatedDrawable;

/**
 * コレクション一覧画面で使うアダプタ。
 */
public final class CollectionAdapter extends BaseGalleryAdapter<CollectionData> {
    /** 画像データキャッシュ。 */
    private final BlobStore imageCache;
    /**
     * 画像読み込み時回転状態。
     * <code>Configuration.ORIENTATION_UNDEFINED/Configuration.ORIENTATION_PORTRAIT/Configuration.ORIENTATION_LANDSCAPE</code>
     * の何れかを設定する。
     */
    private int orientation;

    /**
     * オブジェクトを構築する。
     * @param config アプリケーションのコンテキスト
     */
    public CollectionAdapter(final ActivityLayoutConfig config) {
        super(config);
        imageCache = BlobStore.getInstance(config.activity);
        // Calling setOrientation here is what first fills the list from the database.
        setOrientation(config.resources.getConfiguration().orientation);
    }

    /**
     * 画像アイテムの画面向きを設定する。
     * @param value 画像読み込み時回転状態。<br>
     * <code>Configuration.ORIENTATION_UNDEFINED/Configuration.ORIENTATION_PORTRAIT/Configuration.ORIENTATION_LANDSCAPE</code>の
     * 何れかを設定する。
     */
    public void setOrientation(final int value) {
        orientation = value;
        items.clear();
        // The list is read again from the database on every orientation change, so data saved in
        // the meantime also appears.
        items = AppDatabase.getInstance(context.activity).getAllCollectionData();
        notifyDataSetChanged();
    }

    // (非 Javadoc)
    // @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ImageView result;
        if (convertView == null) {
            final IconImageView image = new IconImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setLayoutParams(createLayoutParams());
            result = image;
        } else {
            result = (IconImageView) convertView;
        }
        final CollectionData data = getItem(position);
        final String imageKey = data != null ? data.getImageKey() : null;
        final String thumbnailFilePath = imageKey != null ? imageCache.getDataPath(imageKey) : null;
        Bitmap bitmap = null;
        if (StringUtils.isNotBlank(thumbnailFilePath)) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false keeps the decoded image at its stored pixel size instead of scaling
            // it for screen density.
            options.inScaled = false;
            bitmap = BitmapFactory.decodeFile(thumbnailFilePath, options);
        }
        if (bitmap != null) {
            // A square image counts as landscape, because only a height greater than the width
            // counts as portrait.
            final int imageOrientation = bitmap.getHeight() > bitmap.getWidth()
                ? Configuration.ORIENTATION_PORTRAIT
                : Configuration.ORIENTATION_LANDSCAPE;
            final RotatedDrawable image = new RotatedDrawable(new BitmapDrawable(bitmap));
            int degree = 0;
            switch (this.orientation) {
            // An undefined orientation, or any other value, falls through to the portrait rule.
            // For example, an 800x600 image on a portrait screen turns 90 degrees, and a 600x800
            // image on a landscape screen turns 270 degrees.
            default:
            case Configuration.ORIENTATION_PORTRAIT:
                degree = imageOrientation == Configuration.ORIENTATION_LANDSCAPE ? 90 : 0;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                degree = imageOrientation == Configuration.ORIENTATION_PORTRAIT ? 270 : 0;
                break;
            }
            image.setRotation(degree);
            result.setImageDrawable(image);
        } else {
            // A transparent image is set when there is no file or decoding fails, so a recycled
            // view does not keep its previous picture.
            result.setImageResource(R.drawable.transparent);
        }

        return result;
    }
}
