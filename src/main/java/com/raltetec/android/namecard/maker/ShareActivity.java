/*
 * Share screen that lists saved cards in a gallery; tapping a card with body data opens a
 * CardDialog whose ShareAction handles the chosen share type. Cards are loaded for the current
 * orientation on each resume and on configuration changes, and cleared on pause. The selected
 * position is carried across the pause.
 */
package com.raltetec.android.namecard.maker;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.raltetec.android.namecard.maker.adapter.CardAdapter;
import com.raltetec.android.namecard.maker.fragment.ShareAction;
import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.view.GalleryView;

public class ShareActivity extends RelativeActivityBase implements AdapterView.OnItemClickListener {

    private GalleryView listView;
    private CardAdapter adapter;
    /**
     * Integer.MIN_VALUE marks that no position has been saved yet.
     */
    private int savedPosition = Integer.MIN_VALUE;

    @Override
    protected final void onCreateContent(final Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        this.adapter = new CardAdapter(this.components);
        this.listView = new GalleryView(this.components);
        this.listView.setId(R.id.list);
        this.listView.applyStyle();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        final android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        this.listView.setLayoutParams(params);
        this.contentLayout.addView(this.listView);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 設定を反映して再描画
        final int orientation = newConfig.orientation;
        // Cards are reloaded for the orientation carried by newConfig.
        this.adapter.loadCards(orientation);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final CardData item = this.adapter.getItem(position);
        // Positions without an item, or items without body data, are ignored, so no dialog opens
        // for them.
        if (item != null) {
            final CardBodyData body = item.getCardBodyData();
            if (body != null) {
                final CardDialog dialog = new CardDialog(this.components);
                dialog.setListener(new ShareAction(this.components, item, body));
                dialog.show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before the items are cleared, while the list still holds them.
        this.savedPosition = this.listView.getSelectedItemPosition();
        this.adapter.clearItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 初期化
        final int orientation = this.components.resources.getConfiguration().orientation;
        // The orientation is read from the current resource configuration, since resume receives
        // no new configuration.
        this.adapter.loadCards(orientation);
        // 選択状態の回復
        if (this.savedPosition != Integer.MIN_VALUE) {
            final int count = this.adapter.getCount();
            if ((this.savedPosition >= 0) && (this.savedPosition < count)) {
                this.listView.setSelection(this.savedPosition, false);
            }
        }
    }

}
