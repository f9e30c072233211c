/*
 * Shows popup menu items as a grid of icon and label cells inflated from popup_menu_item. getView
 * fills the icon and label from each IdLabelPair and works out the grid's columns and rows from
 * the item count. It then sets white divider bitmaps on the right and bottom edges of inner cells
 * and transparent ones on every other edge, so lines appear only between cells.
 */
package com.raltetec.android.namecard.maker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.util.BaseListAdapter;

import java.util.List;

/**
 * ポップアップメニューの項目を表示するアダプタ。
 */
public final class PopupMenuAdapter extends BaseListAdapter<IdLabelPair> {
    /** LayoutInflater インスタンス。 */
    private LayoutInflater inflater;

    /** 項目のレイアウトID。 */
    private int layoutId;

    /**
     * オブジェクトを構築する。
     * @param data 一覧表示するメニュー項目のコレクション
     * @param context 実行するコンテキスト
     */
    public PopupMenuAdapter(final Context context, final List<IdLabelPair> data) {
        super(data);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = R.layout.popup_menu_item;
    }

    /**
     * 白色の区切り線用ダミー画像を取得する。
     * @return 区切り線用ダミー画像
     */
    private static Bitmap getWhiteDivider() {
        // Returns whiteDivider when it is set; otherwise it draws a new 1x1 ARGB_8888 bitmap with
        // white paint.
        Bitmap result = null;
        if (whiteDivider != null) {
            result = whiteDivider;
        } else {
            result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(result);
            final Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            canvas.drawLine(0, 0, 1, 1, paint);
        }
        return result;
    }

    /**
     * 透明の区切り線用ダミー画像を取得する。
     * @return 区切り線用ダミー画像
     */
    private static Bitmap getTransparentDivider() {
        // Same as getWhiteDivider but with transparent paint, for edges that show no line.
        Bitmap result = null;
        if (transparentDivider != null) {
            result = transparentDivider;
        } else {
            result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(result);
            final Paint paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            canvas.drawLine(0, 0, 1, 1, paint);
        }
        return result;
    }

    // (非 Javadoc)
    // @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View result;
        final PopupItemHolder holder;
        if (convertView == null) {
            result = inflater.inflate(layoutId, parent, false);
            holder = new PopupItemHolder();
            holder.image = (ImageView) result.findViewById(R.id.popup_menu_item_image);
            holder.text = (TextView) result.findViewById(R.id.popup_menu_item_text);
            holder.leftDivider = (ImageView) result.findViewById(R.id.popup_menu_item_left_divider);
            holder.topDivider = (ImageView) result.findViewById(R.id.popup_menu_item_top_divider);
            holder.rightDivider = (ImageView) result.findViewById(R.id.popup_menu_item_right_divider);
            holder.bottomDivider = (ImageView) result.findViewById(R.id.popup_menu_item_bottom_divider);
            result.setTag(holder);
            Log.d("TEST", String.valueOf(result.findViewById(R.id.popup_menu_item_base).getHeight()));
        } else {
            result = convertView;
            holder = (PopupItemHolder) result.getTag();
        }
        final IdLabelPair item = super.getItem(position);
        holder.text.setText(item.getName());
        // The item's key is passed as a drawable resource ID for the icon.
        holder.image.setImageResource(item.getKey());
        final int count = super.getCount();
        // With no items, columns would be 0, so the modulo and division below would fail.
        if (count > 0) {
            // 1行あたりの列数と行数
            final int columns = count < 5 ? count : count < 7 ? 3 : 4;
            final int rows = count < 5
                ? 1
                : count < 7 ? (count - 1) / 3 + 1 : (count - 1) / 4 + 1;
            // Left and top edges are always transparent, so each line between two cells comes from
            // only one of the neighbours.
            holder.leftDivider.setImageBitmap(getTransparentDivider());
            holder.topDivider.setImageBitmap(getTransparentDivider());
            // A cell gets a white right line unless it is in the last column; with 3 columns,
            // positions 0 and 1 get one and position 2 does not.
            if (position % columns < columns - 1) {
                holder.rightDivider.setImageBitmap(getWhiteDivider());
            } else {
                holder.rightDivider.setImageBitmap(getTransparentDivider());
            }
            // Likewise, a cell gets a white bottom line unless it is in the last row; with 6 items
            // in 3 columns, positions 0 to 2 get one and 3 to 5 do not.
            if (position / columns < rows - 1) {
                holder.bottomDivider.setImageBitmap(getWhiteDivider());
            } else {
                holder.bottomDivider.setImageBitmap(getTransparentDivider());
            }
        }

        return result;
    }

    /** 区切り線用ダミー画像。 */
    private static Bitmap whiteDivider;

    /** 区切り線用ダミー画像。 */
    private static Bitmap transparentDivider;
}
