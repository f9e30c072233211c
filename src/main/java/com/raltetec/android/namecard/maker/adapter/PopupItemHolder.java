package com.raltetec.android.namecard.maker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ポップアップメニュー項目のビューを保持するクラス。
 */
/* package */
final class PopupItemHolder {
    /** アイコン画像。 */
    public ImageView image;

   /** ラベル。 */
    public TextView text;

    /**
     * 左の区切り線。
     */
    public ImageView leftDivider;

    /**
     * 上の区切り線。
     */
    public ImageView topDivider;

    /**
     * 右の区切り線。
     */
    public ImageView rightDivider;

    /**
     * 下の区切り線。
     */
    public ImageView bottomDivider;
}
