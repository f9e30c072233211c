/*
 * Handles a tap on a popup menu cell: it first closes the popup by popping the back stack, then
 * passes the position and its IdLabelPair to the popup's item listener if one is set.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.raltetec.android.namecard.maker.adapter.PopupMenuAdapter;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	private MenuPopupFragment popup;
	private final PopupMenuAdapter adapter;

	GridItemClickListener(MenuPopupFragment fragment, PopupMenuAdapter adapter) {
		this.popup = fragment;
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// まずこのフラグメントを閉じる
		MenuPopupFragment.dismissPopup(popup.getFragmentManager());
		// 選択
		if (popup.itemListener != null) {
			popup.itemListener.onMenuItemSelected(position, adapter.getItem(position));
		}
	}
}
