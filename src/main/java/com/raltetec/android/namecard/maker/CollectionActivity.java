/*
 * Collection screen that hosts a CollectionListFragment in the content area and routes list taps
 * to a CollectionItemClickListener. The fragment is reused if one is already registered under the
 * shared saved-card tag, and is created and added otherwise. Menu building and menu selection run
 * the base handling first, then pass to the fragment, so both need onCreateContent to have run.
 */
package com.raltetec.android.namecard.maker;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.fragment.SavedCardListFragment;
import com.raltetec.android.namecard.maker.fragment.CollectionListFragment;
import com.raltetec.android.namecard.maker.layout.RuleLayoutParams;

import java.util.List;

/**
 * コレクション画面
 */
public class CollectionActivity extends RelativeActivityBase {

	/** コレクション一覧フラグメント */
	private CollectionListFragment collectionFragment;

	/**
	 * アイテムクリックリスナー
	 */
	private final AdapterView.OnItemClickListener itemClickListener
	= new CollectionItemClickListener(this);

	@Override
	protected final String getHelpFileName() {
		return "collection.html";
	}

	/**
	 * The base handler runs first; the same event then goes to the fragment unchanged.
	 */
	@Override
	public final void onMenuItemSelected(int featureId, IdLabelPair menuItem) {
		super.onMenuItemSelected(featureId, menuItem);
		collectionFragment.onMenuItemSelected(featureId, menuItem);
	}

	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		/* コレクション用フラグメント */
		collectionFragment = findFragment(SavedCardListFragment.TAG);
		// The click listener is attached in both branches, because the listener is a field of this
		// activity instance and a fragment found by tag was not given it by this instance.
		if (collectionFragment != null) {
			collectionFragment.setOnItemClickListener(this.itemClickListener);
		} else {
			collectionFragment = new CollectionListFragment();
			// A new fragment is pinned to the top-left of the content layout.
			RuleLayoutParams listParams = new RuleLayoutParams();
			listParams.alignToParent(RelativeLayout.ALIGN_PARENT_LEFT);
			listParams.alignToParent(RelativeLayout.ALIGN_TOP);
			collectionFragment.setLayoutSpec(listParams);
			//追加
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction t = manager.beginTransaction();
			// The fragment is registered under SavedCardListFragment.TAG, the same tag the lookup
			// above uses, so a later onCreateContent finds it again.
			t.add(contentLayout.getId(), collectionFragment, SavedCardListFragment.TAG).commit();
			collectionFragment.setOnItemClickListener(this.itemClickListener);
		}
	}

	/**
	 * The fragment adds its own entries after the base entries.
	 */
	@Override
	public final void buildMenuItems(List<IdLabelPair> menuItems) {
		super.buildMenuItems(menuItems);
		collectionFragment.buildMenuItems(menuItems);
	}

}
