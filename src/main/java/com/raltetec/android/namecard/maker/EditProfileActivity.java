/*
 * Profile input screen that hosts a ProfileEditFragment above a NextBackView bar at the bottom. It
 * reads the card and the RequestResult flag from the intent, starts with a canceled result, binds
 * the card to the fragment and posts a ShowDescriptionRunnable to the root layout. The phone menu
 * entry launches the contacts picker with request code 120, and its result goes to the fragment's
 * importContact, whose returned count is recorded as an analytics event. The save button is
 * handled by SaveProfileClickListener.
 */
package com.raltetec.android.namecard.maker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.analytics.AnalyticsSession;
import com.raltetec.android.namecard.maker.fragment.ProfileEditFragment;
import com.raltetec.android.namecard.maker.layout.RuleLayoutParams;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.view.NextBackView;

import java.util.List;

/**
 * プロフィール入力画面
 */
public class EditProfileActivity extends RelativeActivityBase {

	/** プロフィール編集画面 */
	protected ProfileEditFragment profileFragment;

	/** プロフィール編集 */
	private NextBackView profileView;

	/** 名刺データ */
	protected CardData cardData;

	/** 結果を返すかのフラグ */
	protected boolean requestResult;

	@Override
	protected final String getHelpFileName() {
		return "profile.html";
	}

	/**
	 * Only the contacts-import key has an action here; other keys get the base handling alone.
	 */
	@Override
	public final void onMenuItemSelected(int featureId, IdLabelPair menuItem) {
		super.onMenuItemSelected(featureId, menuItem);
		/* オプションメニュータップ時の動作 */
		switch(menuItem.getKey()){
		case R.drawable.ic_menu_tel:
			/* 携帯アドレス帳からの取り込み */
			AnalyticsEvents.trackMenu(this.components.analytics, "CallContacts", this);
			pickContact();
			break;

		default :
			break;
		}
	}

	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		// The soft keyboard stays hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		/* 引数より名刺情報を取得 */
		Intent intent = getIntent();
		// Extras absent from the intent leave cardData null and requestResult false.
		if(intent != null){
			if(intent.hasExtra("CardData")){
				cardData = (CardData)intent.getSerializableExtra("CardData");
			}
			if(intent.hasExtra("RequestResult")){
				requestResult = intent.getBooleanExtra("RequestResult", false);
			}
		}

		// Canceled is the starting result.
		this.setResult(Activity.RESULT_CANCELED);
		/* プロフィール編集ビュー */
		this.profileView = new NextBackView(this.components, !requestResult);

		LayoutParams profileViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		profileViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		profileViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The bar's second constructor argument is the inverse of requestResult, so the bar
		// differs between result mode and normal mode.
		this.contentLayout.addView(this.profileView, profileViewParams);
		this.profileView.button.setOnClickListener(new SaveProfileClickListener(this));

		/* プロフィール情報をフラグメントとして表示 */
		this.profileFragment = findFragment(ProfileEditFragment.TAG);
		if(profileFragment == null){
			this.profileFragment = new ProfileEditFragment();
			RuleLayoutParams profileParams = new RuleLayoutParams();
			profileParams.alignToParent(RelativeLayout.ALIGN_PARENT_LEFT);
			// The fragment is laid out above the bar by the bar's view id, which is why the bar is
			// added first.
			profileParams.placeAbove(this.profileView.getId());
			this.profileFragment.setLayoutSpec(profileParams);
			//追加
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction t = manager.beginTransaction();
			t.add(contentLayout.getId(), this.profileFragment, ProfileEditFragment.TAG).commit();
		}
		// A fragment restored after recreation keeps no card, so the card is bound in both cases.
		if (cardData != null) {
			this.profileFragment.setCard(this.cardData);
		}

		/* フラグメント上のビューレイアウトを更新 */
		rootLayout.post(new ShowDescriptionRunnable(this));

	}

	@Override
	public final void buildMenuItems(List<IdLabelPair> menuItems) {
		super.buildMenuItems(menuItems);
		menuItems.add(0, new IdLabelPair(R.drawable.ic_menu_tel, this.components.resources.getString(R.string.editprofile_menu_import)));
	}

	/**
	 * プロフィール取り込みのインテントを発動する。
	 */
	protected final void pickContact(){

		// The call is recorded before the picker starts. Request code 120 is the value
		// onActivityResult checks.
		AnalyticsEvents.trackCall(this.components.analytics, "Profile", ContactsContract.Contacts.CONTENT_URI.toString());
		startActivityForResult(
				new Intent(
						Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI
						), 120);
	}

	/**
	 * Only a successful pick with a non-null intent and a non-null data URI is imported; canceled
	 * picks and other codes do nothing beyond super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch(requestCode){
		case 120:
			if(resultCode == Activity.RESULT_OK && intent != null){
				Uri uri = intent.getData();
				if(uri != null){
					// The fragment performs the import and returns the number of items it
					// imported, which becomes the event value.
					int count = this.profileFragment.importContact(uri);
					/* 取り込んだ件数をトラックする */
					AnalyticsSession analytics = this.components.analytics;
					String localLabel = this.getClass().getSimpleName();
					// An exception from tracking is logged and swallowed, so a failed analytics
					// call never undoes or interrupts the import.
					try{
						analytics.trackEvent("Profile", "Import", localLabel, count);
					}catch(Exception e){
						DebugLog.debugWithError(AnalyticsEvents.class, "trackImportProfile", e);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
