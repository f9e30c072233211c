/*
 * Design screen that hosts a DesignerFragment for a card passed in the intent and turns menu taps
 * into actions on that fragment. onCreateContent reads the card and the ShowDesc flag and passes
 * them to a newly created fragment as arguments. buildMenuItems puts six design entries at the
 * front of the menu, and onMenuItemSelected maps each of their icon keys to a string resource id
 * that the fragment receives. The back key is offered to the fragment first, then to the back
 * stack, and only then raises a confirmation dialog.
 */
package com.raltetec.android.namecard.maker;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.fragment.DesignerFragment;
import com.raltetec.android.namecard.maker.layout.SizedLayoutParams;
import com.raltetec.android.namecard.maker.model.CardData;

import java.util.List;
import java.util.UUID;

/**
 * デザイン画面
 */
public class DesignerActivity extends RelativeActivityBase {

	/** デザインフラグメント */
	private DesignerFragment designerFragment;

	@Override
	protected final String getHelpFileName() {
		return "designer.html";
	}

	/**
	 * The icon key picks a string resource id, and the fragment gets that id rather than the menu
	 * item. Keys outside the six cases leave resId at 0, so nothing is forwarded.
	 */
	@Override
	public final void onMenuItemSelected(int featureId, IdLabelPair menuItem) {

		super.onMenuItemSelected(featureId, menuItem);

		/* オプションメニュータップ時の動作 */
		int resId = 0;
		switch(menuItem.getKey()){
		case R.drawable.ic_menu_man:
			resId = R.string.design_menu_profile;
			break;

		case R.drawable.ic_menu_back:
			resId = R.string.design_menu_background;
			break;

		case R.drawable.ic_menu_addtext:
			resId = R.string.design_menu_addtext;
			break;

		case R.drawable.ic_menu_addimage:
			resId = R.string.design_menu_addimage;
			break;

		case R.drawable.ic_menu_save:
			resId = R.string.design_menu_save;
			break;

		case R.drawable.ic_menu_share:
			resId = R.string.design_menu_share;
			break;

		}
		// 0 means no design action matched.
		if(resId != 0){
			this.designerFragment.onMenuItemSelected(resId);
		}
	}

	/**
	 * The fullscreen window flag is set before the base content is built.
	 */
	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		/* フルスクリーン化 */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// A missing intent or missing extras leave cardData null and showDesc true.
		super.onCreateContent(savedInstanceState);

		/* インテントの取得 */
		Intent intent = getIntent();
		CardData cardData = null;
		boolean showDesc = true;
		if(intent != null){
			if(intent.hasExtra("CardData")){
				cardData = (CardData)intent.getSerializableExtra("CardData");
				// A card that arrives without an id gets a random UUID before it reaches the
				// fragment.
				if(cardData.getId() == null)
					cardData.setId(UUID.randomUUID());
			}
			// ShowDesc defaults to true when absent.
			showDesc = intent.getBooleanExtra("ShowDesc", true);
		}

		/* デザインフラグメント */
		this.designerFragment = findFragment(DesignerFragment.className);
		// A fragment found by tag is kept with the arguments it was created with; the intent
		// values here only reach a new fragment.
		if (this.designerFragment == null) {
			this.designerFragment = new DesignerFragment();
			/* デザイン対象の名刺データを引数に取る */
			Bundle args = new Bundle();
			if(cardData != null){
				args.putSerializable("CardData", cardData);
			}
			args.putBoolean("ShowDesc", showDesc);
			// The "CardData" argument is omitted when no card came in; "ShowDesc" is always set.
			this.designerFragment.setArguments(args);
			SizedLayoutParams designerParams = new SizedLayoutParams();
			this.designerFragment.setLayoutSpec(designerParams);
			//追加
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction t = manager.beginTransaction();
			t.add(contentLayout.getId(), this.designerFragment, DesignerFragment.className).commit();
		}
	}

	/**
	 * Items are inserted at indexes 0 to 5, ahead of the base entries and in this order. Their
	 * icon keys are the same keys onMenuItemSelected switches on.
	 */
	@Override
	public final void buildMenuItems(List<IdLabelPair> menuItems) {
		super.buildMenuItems(menuItems);

		menuItems.add(0, new IdLabelPair(R.drawable.ic_menu_man, components.resources.getString(R.string.design_menu_profile)));
		menuItems.add(1, new IdLabelPair(R.drawable.ic_menu_back, components.resources.getString(R.string.design_menu_background)));
		menuItems.add(2, new IdLabelPair(R.drawable.ic_menu_addtext, components.resources.getString(R.string.design_menu_addtext)));
		menuItems.add(3, new IdLabelPair(R.drawable.ic_menu_addimage, components.resources.getString(R.string.design_menu_addimage)));
		menuItems.add(4, new IdLabelPair(R.drawable.ic_menu_save, components.resources.getString(R.string.design_menu_save)));
		menuItems.add(5, new IdLabelPair(R.drawable.ic_menu_share, components.resources.getString(R.string.design_menu_share)));
	}

	/**
	 * No ads on this screen.
	 */
	@Override
	protected final boolean shouldShowAds() {
		return false;
	}

	/**
	 * The dialog appears only when detachPresenter returns false and the back stack has nothing to
	 * pop. Yes goes to FinishOnClickListener; no has no listener and only closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		/* フラグメント側でもバックスタックでも処理されなかった場合は確認ダイアログを表示する */
		if(!this.designerFragment.detachPresenter()){
			// popBackStackImmediate returns true when it popped an entry, which ends the back
			// handling.
			if(!this.getSupportFragmentManager().popBackStackImmediate()){
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setMessage(R.string.design_alert_back)
				.setPositiveButton(R.string.yes, new FinishOnClickListener(this))
				.setNegativeButton(R.string.no, null);
				alertDialog.show();
			}
		}
	}
}
