/*
 * Fills a list of card background thumbnails from the app database and shows each one in a view
 * inflated from bg_item. loadBackgrounds appends the parsed rows and sets the sizes, and reset
 * empties the list. getView pads the first and last rows, sizes the thumbnail for the orientation,
 * and decodes its cached file from BlobStore. When no cached file exists, getView queues one load
 * on the BackgroundLoadTask and shows a loading image, and the item's what field records the
 * request so the load is queued only once.
 */
package com.raltetec.android.namecard.maker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.database.IdDataPair;
import com.raltetec.android.namecard.maker.model.BackgroundData;
import com.raltetec.android.namecard.maker.net.BackgroundLoadTask;
import com.raltetec.android.namecard.maker.util.BaseListAdapter;
import com.raltetec.android.namecard.maker.util.LocaleUtils;
import com.raltetec.android.namecard.maker.util.StringUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * カードの背景を選択する画面に使用するアダプタ。
 */
public final class BackgroundAdapter extends BaseListAdapter<BackgroundData> {
    /** 実行するコンテキスト。 */
    private final ActivityLayoutConfig context;

    /** サムネイル画像キャッシュ。 */
    private final BlobStore imageCache;

    /** 画像読み込み時のデコードオプション。 */
    private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /** サムネイルの非同期ローダ。 */
    private BackgroundLoadTask loader;

    /** 縦向き/横向きの指定。0で縦向き。 */
    private final int orientation;

    /** 先頭・末尾の項目に加える上下余白。 */
    private final int edgePadding;

    /**
     * LayoutInflater インスタンス。
     */
    private final LayoutInflater inflater;

    /** 上下余白を加える先頭・末尾の項目数。 */
    private int leadingCount;

    /** 横向き表示で使用するサムネイル画像高さパラメタ。 */
    private int smallHeight;

    /** 縦向き表示で使用するサムネイル画像高さパラメタ。 */
    private int largeHeight;

    /**
     * オブジェクトを構築する。
     * @param config 画面に対するコントローラ
     * @param orientation 縦または横向きを指定する
     */
    public BackgroundAdapter(final ActivityLayoutConfig config, final int orientation) {
        context = config;
        this.orientation = orientation;
        // Padding in pixels for the edge items; for example, at a density of 1.5, 6.6667 dp gives
        // 10.00005, which the cast truncates to 10 px.
        edgePadding = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 6.6667f, context.displayMetrics);
        imageCache = BlobStore.getInstance(context.activity);
        inflater = (LayoutInflater) context.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        decodeOptions.inDensity = DisplayMetrics.DENSITY_HIGH;
        decodeOptions.inScaled = true;
    }

    /**
     * アダプタのデータを空に戻す。
     */
    public void reset() {
        // The loader is dropped too, so loadBackgrounds must run again before getView meets an
        // item without a cached thumbnail, because that path calls the loader.
        items.clear();
        notifyDataSetChanged();
        loader = null;
    }

    /**
     * サムネイルの大きさ等、表示に関する情報を設定する。
     * @param leading 上下余白を加える先頭・末尾の項目数
     * @param height 表示対象画像の表示サイズ
     */
    public void setThumbnailSize(final int leading, final int height) {
        leadingCount = leading;
        // Both heights scale the given height; for example, a height of 100 gives smallHeight 60
        // (60.44 rounded) and largeHeight 165 (165.45 rounded). Landscape views use smallHeight
        // and portrait views use largeHeight.
        smallHeight = Math.round(height * 0.6043956f);
        largeHeight = Math.round(height * 1.6545454f);
        notifyDataSetChanged();
    }

    /**
     * スタイル情報を読み込み、一覧末尾に追加する。
     * @param loader 背景画像をリストに読み込み・表示する非同期ローダ
     * @param locale 言語・国指定
     * @param productId 選択中の背景商品ID
     * @param backgroundId 詳細選択中のスタイルID
     * @param backgroundThumbnailLeading 上下余白を加える先頭・末尾の項目数
     * @param previewImageHeight 表示対象画像の表示サイズ(高さ)
     */
    public void loadBackgrounds(final BackgroundLoadTask loader, final Locale locale, final long productId,
        final long backgroundId, final int backgroundThumbnailLeading, final int previewImageHeight) {
        // Rows are appended to the existing items rather than replacing them, so call reset first
        // to reload the list.
        this.loader = loader;
        // エントリを登録
        for (final IdDataPair pair : AppDatabase.getInstance(context.activity)
            .getBackgroundData(productId, backgroundId, orientation, LocaleUtils.normalizeLanguage(locale))) {
            boolean success = true;
            final BackgroundData data = new BackgroundData();
            try {
                data._id = pair.id;
                // what starts at 0, meaning no thumbnail load has been requested yet for this
                // item.
                data.what = 0;
                data.fromJsonObject(new JSONObject(pair.data));
            } catch (final JSONException e) {
                // A row whose JSON fails to parse is skipped, so the list can hold fewer items
                // than the query returned.
                success = false;
            }
            if (success) {
                items.add(data);
            }
        }
        // Setting the sizes also calls notifyDataSetChanged, which makes the list show the newly
        // added items.
        setThumbnailSize(backgroundThumbnailLeading, previewImageHeight);
    }

    // (非 Javadoc)
    // @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View result;
        final ThumbnailHolder holder;
        // ビュー準備
        if (convertView == null) {
            result = inflater.inflate(R.layout.bg_item, parent, false);
            holder = new ThumbnailHolder();
            holder.thumbnail = (ImageView) result.findViewById(R.id.bg_item_thumbnail);
            holder.thumbnail.setAdjustViewBounds(true);
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (ThumbnailHolder) result.getTag();
        }
        final BackgroundData data = getItem(position);

        // 上下に余白を追加
        int top = 0;
        int bottom = 0;
        final int count = getCount();
        // The first leadingCount items get top padding and the last leadingCount items get bottom
        // padding; with 10 items and leadingCount 2, positions 0 and 1 get top padding and 8 and 9
        // get bottom padding. When the list is shorter than twice leadingCount, the first branch
        // wins for positions that fall in both ranges.
        if (position >= 0 && position < leadingCount) {
            top = edgePadding;
            bottom = 0;
        } else if (count - leadingCount <= position && position < count) {
            top = 0;
            bottom = edgePadding;
        } else {
            top = 0;
            bottom = 0;
        }
        // Padding is set on every call, including the zero case, so a recycled view does not keep
        // the padding of its previous position.
        result.setPadding(0, top, 0, bottom);

        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.thumbnail.getLayoutParams();
        if (orientation == 0) {
            layoutParams.height = largeHeight;
        } else {
            layoutParams.height = smallHeight;
        }

        // 画像設定
        final String thumbnailName = data != null ? data.getThumbnailKey() : null;
        final String thumbnailFilePath = thumbnailName != null ? imageCache.getDataPath(thumbnailName) : null;
        Bitmap thumbnailImage = null;
        // The thumbnail is decoded from its file synchronously on each call to getView.
        if (StringUtils.isNotBlank(thumbnailFilePath)) {
            thumbnailImage = BitmapFactory.decodeFile(thumbnailFilePath, decodeOptions);
        } else {
            // Queue a background load once per item; the flag is set after queuing, so later calls
            // for the same item only show the loading image until the cached file appears.
            if (data.what != BackgroundAdapter.SET_DEFAULT_IMAGE) {
                // 画像なしの場合
                final Bundle args = BackgroundLoadTask.createArgs(
                    position, BackgroundAdapter.SET_DEFAULT_IMAGE, data);
                loader.queueLoad(args);
                data.what = BackgroundAdapter.SET_DEFAULT_IMAGE;
            }
        }
        if (thumbnailImage != null) {
            holder.thumbnail.setImageBitmap(thumbnailImage);
        } else {
            final int imageId = orientation == 0
                ? R.drawable.loading_mini_vertical : R.drawable.loading_mini_horizontal;
            holder.thumbnail.setImageResource(imageId);
        }

        return result;
    }

    /**
     * サムネイル読み込みを要求済みであることを示す値。
     * @see BackgroundData#what
     */
    private static final int SET_DEFAULT_IMAGE = 1;
}
