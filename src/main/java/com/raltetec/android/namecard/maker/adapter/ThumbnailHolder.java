package com.raltetec.android.namecard.maker.adapter;

import android.widget.ImageView;

/**
 * サムネイル項目のビューを保持するクラス。
 */
/* package */
final class ThumbnailHolder {
    /** サムネイル画像。 */
    public ImageView thumbnail;

}
