/*
 * Holds the picture of an image element together with its aspect ratios and data type. loadImage
 * resolves a BlobStore key to a file, decodes it unscaled and passes it to setImage. setImage
 * stores the path, bitmap and both ratios together under one lock and can resize the owning
 * ImageElement to fit the picture.
 */
package com.raltetec.android.namecard.maker.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.ImageItemDataType;
import com.raltetec.android.namecard.maker.util.StringUtils;

/**
 * 画像要素の状態保持クラス。
 */
public final class ImageItem extends ElementState implements ImageControl {
    /** 保持する画像。 */
    private Bitmap bitmap;

    /**
     * The key given to loadImage or setImage, not the resolved file path.
     */
    private String imagePath;

    /** 画像の縦横比＝高さ/幅。 */
    private float heightRatio = 0F;

    /** 画像の縦横比＝幅/高さ。 */
    private float widthRatio = 0F;

    /** 同期ロックオブジェクト。 */
    private final Object lock = new Object();

    /** 現在の画像データの種別。 */
    private ImageItemDataType imageType = ImageItemDataType.Normal;

    /**
     * オブジェクトを構築する。
     *
     * @param owner 画像を表示する要素
     */
    public ImageItem(final ImageElement owner) {
        super(owner);
    }

    final ImageItemDataType getImageType() {
        return imageType;
    }

    /**
     * 画像種別を設定する。
     * @param type 画像種別
     */
    final void setImageType(final ImageItemDataType type) {
        imageType = type;
    }

    /** 画像データをロードする。
     * @param imagePath 画像ファイルのパス
     */
    public void loadImage(final String imagePath) {
        // A null key, or a key with no stored file, clears both the picture and the path.
        if (imagePath == null) {
            setImage(null, null, false);
            return;
        }
        final BlobStore store = BlobStore.getInstance(element.owner.host.context.activity);
        final String imageFilePath = store.getDataPath(imagePath);
        Bitmap result = null;
        if (StringUtils.isBlank(imageFilePath)) {
            setImage(null, null, false);
            return;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        // If decoding fails the result is null, so setImage keeps the key but clears the ratios.
        result = BitmapFactory.decodeFile(imageFilePath, options);
        this.setImage(imagePath, result, false);
    }

    /**
     * 画像を設定するためのメソッド。
     * @param path 画像ファイルのパス
     * @param newImage 設定する画像
     * @param changeImageSize 画像に合わせて要素のサイズを変更する場合 true
     */
    public void setImage(final String path, final Bitmap newImage, final boolean changeImageSize) {
        synchronized (lock) {
            imagePath = path;
            bitmap = newImage;
            if (bitmap != null) {
                final float width = bitmap.getWidth();
                final float height = bitmap.getHeight();
                // For example, a 400x200 bitmap gives heightRatio 0.5 and widthRatio 2.0.
                heightRatio = height / width;
                widthRatio = width / height;
                // A new picture always resets the type to Normal; clearing with null leaves the
                // type as it was.
                imageType = ImageItemDataType.Normal;
                // The element is resized only when a caller passes changeImageSize true; loadImage
                // passes false, so loading from a key keeps the element's current size.
                if (changeImageSize && element instanceof ImageElement) {
                    ((ImageElement) element).fitToBitmap(2);
                }
            } else {
                // Both ratios become 0 when there is no picture, so callers see 0 rather than a
                // stale ratio.
                widthRatio = heightRatio = 0;
            }
        }
    }

    public String getImagePath() {
        return this.imagePath;
    }

    /**
     * 保持する画像を取得するためのメソッド。
     * @return 保持する画像
     */
    public Bitmap getBitmap() {
        synchronized (lock) {
            return bitmap;
        }
    }

    /**
     * 画像の高さのアスペクト比。<br/>
     * 高さ/幅
     * @return 高さのアスペクト比
     */
    public float getHeightRatio() {
        return heightRatio;
    }

    /**
     * 画像の幅のアスペクト比。<br/>
     * 幅/高さ
     * @return 幅のアスペクト比
     */
    public float getWidthRatio() {
        return widthRatio;
    }
}
