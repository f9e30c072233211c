/*
 * Base for gallery adapters: it keeps the screen's layout config and gives each item a width that
 * leaves the gallery side padding free on both sides, with full parent height.
 */
package com.raltetec.android.namecard.maker.adapter;

import android.widget.Gallery;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.util.BaseListAdapter;

/**
 * ギャラリー表示に使うアダプタの基底クラス。
 */
public abstract class BaseGalleryAdapter<T> extends BaseListAdapter<T> {
    /** 実行するコンテキスト。 */
    protected final ActivityLayoutConfig context;

    /**
     * オブジェクトを構築する。
     * @param config 実行するコンテキスト
     */
    public BaseGalleryAdapter(final ActivityLayoutConfig config) {
        context = config;
    }

    /**
     * アダプタの配置パラメタを算出して返す。
     * @return アダプタの配置パラメタ
     */
    protected final Gallery.LayoutParams createLayoutParams() {
        // For example, a 720 px wide screen with a 20 px gallery_padding_lr gives items 680 px
        // wide.
        final int width = context.displayMetrics.widthPixels
                            - context.resources.getDimensionPixelSize(R.dimen.gallery_padding_lr) * 2;
        return new Gallery.LayoutParams(width, Gallery.LayoutParams.MATCH_PARENT);
    }
}
