/*
 * Grid of four main-menu entries (create, list, collection, share) fed by a MenuItemAdapter.
 * Clicks go to the hosting activity when it implements View.OnClickListener; otherwise every entry
 * gets a null listener. The column count follows orientation: two in landscape, one otherwise.
 * setListAndShareEnabled later turns two of the entries on or off through the adapter.
 */
package com.raltetec.android.namecard.maker.view;

import android.content.res.Configuration;
import android.view.View;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.adapter.MenuItemAdapter;
import com.raltetec.android.namecard.maker.adapter.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * メイン画面メニュー
 * 
 */
public final class MainMenuGridView extends MyGridView {
    
	private final List<MenuItem> items;
	private final MenuItemAdapter adapter;

	private ActivityLayoutConfig context;

	/**
	 * コンストラクタ
	 */
	public MainMenuGridView(ActivityLayoutConfig context) {
		super(context.activity);
		this.context = context;

		this.items = new ArrayList<MenuItem>();
		View.OnClickListener clickListener;
		// The activity is reused as the shared listener, so it must dispatch on the entry IDs
		// given below.
		if ((this.context.activity instanceof View.OnClickListener)) {
			clickListener = (View.OnClickListener) this.context.activity;
		}
		else {
			clickListener = null;
		}
		this.items.add(new MenuItem(R.id.main_btn_create, R.string.main_btn_create, clickListener));
		this.items.add(new MenuItem(R.id.main_btn_list, R.string.main_btn_list, clickListener));
		this.items.add(new MenuItem(R.id.main_btn_collection, R.string.main_btn_collection, clickListener));
		this.items.add(new MenuItem(R.id.main_btn_share, R.string.design_menu_share, clickListener));

		setId(R.id.main_menu);
		// This single column is overwritten by the orientation switch below.
		setNumColumns(1);

		// Vertical spacing equals the top and bottom padding, and horizontal spacing equals the
		// side padding, so the gaps between cells match the outer margins.
		int spacePx = this.context.actPaddingTb;
		int paddingPx = this.context.actPaddingLr;
		setPadding(paddingPx, spacePx, paddingPx, spacePx);
		setVerticalSpacing(spacePx);
		setHorizontalSpacing(paddingPx);

		switch (this.context.resources.getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			setNumColumns(2);
			break;
		case Configuration.ORIENTATION_PORTRAIT:
		case Configuration.ORIENTATION_UNDEFINED:
		case Configuration.ORIENTATION_SQUARE:
		default:
			setNumColumns(1);
		}

		// The adapter is built after the list is filled and receives that same list.
		this.adapter = new MenuItemAdapter(this.context, this.items);
		setAdapter(this.adapter);
	}

	/**
	 * 「カード一覧」「共有」を選択可否
	 * 
	 * @param enabled
	 */
	public void setListAndShareEnabled(boolean enabled) {
		// Targets entries by the view IDs that were passed to MenuItem in the constructor.
		this.adapter.setItemsEnabled(new int[] { R.id.main_btn_list, R.id.main_btn_share }, enabled);
	}

}
