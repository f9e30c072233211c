/*
 * Card selection screen that hosts a CardManageFragment in the content area and sends list taps to
 * a CardSelectItemClickListener. An existing fragment under the saved-card tag is reused, and a
 * new one is pinned top-left and added otherwise. Menu building and menu selection do the base
 * work first, then pass to the fragment.
 */
package com.raltetec.android.namecard.maker;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.fragment.SavedCardListFragment;
import com.raltetec.android.namecard.maker.fragment.CardManageFragment;
import com.raltetec.android.namecard.maker.layout.RuleLayoutParams;

import java.util.List;

/**
 * 名刺選択画面
 */
public class EditSelectCardActivity extends RelativeActivityBase {

	/** マイ名刺一覧フラグメント */
	private CardManageFragment cardFragment;

	/**
	 * アイテムクリックリスナー
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new CardSelectItemClickListener(this);

	@Override
	protected final String getHelpFileName() {
		return "mycard.html";
	}

	/**
	 * The fragment receives every menu event after the base class has handled it.
	 */
	@Override
	public final void onMenuItemSelected(int featureId, IdLabelPair menuItem) {
		super.onMenuItemSelected(featureId, menuItem);
		this.cardFragment.onMenuItemSelected(featureId, menuItem);
	}

	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		/* マイ名刺用フラグメント */
		FragmentManager manager = getSupportFragmentManager();
		// It is looked up and added under SavedCardListFragment.TAG, so a surviving fragment is reused.
		this.cardFragment = findFragment(SavedCardListFragment.TAG);
		// The click listener is set in both branches because it belongs to this activity instance,
		// which did not configure a fragment found by tag.
		if (this.cardFragment  != null) {
			this.cardFragment.setOnItemClickListener(this.itemClickListener);
		} else {
			cardFragment = new CardManageFragment();
			RuleLayoutParams myCardsParams = new RuleLayoutParams();
			myCardsParams.alignToParent(RelativeLayout.ALIGN_PARENT_LEFT);
			myCardsParams.alignToParent(RelativeLayout.ALIGN_TOP);
			cardFragment.setLayoutSpec(myCardsParams);
			FragmentTransaction t = manager.beginTransaction();
			// The listener is attached after the add has been committed.
			t.add(contentLayout.getId(), cardFragment, SavedCardListFragment.TAG).commit();
			cardFragment.setOnItemClickListener(itemClickListener);
		}
	}

	/**
	 * Requires cardFragment to have been assigned in onCreateContent.
	 */
	@Override
	public final void buildMenuItems(List<IdLabelPair> menuItems) {
		super.buildMenuItems(menuItems);
		this.cardFragment.buildMenuItems(menuItems);
	}

}
