/*
 * Save-button handler for the profile editor. It writes the form into the activity's card data,
 * then either returns that data to the caller or moves on to background category selection.
 */
package com.raltetec.android.namecard.maker;

import android.content.Intent;
import android.view.View;

/**
 * 保存ボタンのクリックリスナー。
 */
final class SaveProfileClickListener implements View.OnClickListener {

	/**
	 * 親 Activity.
	 */
	private EditProfileActivity activity;

	/**
	 * コンストラクタ。
	 * 
	 * @param activity
	 *            親 Activity.
	 */
	SaveProfileClickListener(final EditProfileActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// With no card data loaded, a click does nothing.
		if (this.activity.cardData != null) {
			// 全入力内容をcardData保存
			this.activity.profileFragment.saveInputs(this.activity.cardData);
			// requestResult decides the flow: true returns the card under the "CardData" extra
			// with RESULT_OK and closes this screen. False leaves this screen open beneath the
			// next one.
			if (this.activity.requestResult) {
				final Intent intent = new Intent();
				intent.putExtra("CardData", this.activity.cardData);
				this.activity.setResult(android.app.Activity.RESULT_OK, intent);
				this.activity.finish();
			} else {
				// 背景カテゴリ選択画面に遷移
				final Intent backImageIntent = new Intent(this.activity.components.activity,
						EditSelectCardBackgroundCategoryActivity.class);
				backImageIntent.putExtra("CardData", this.activity.cardData);
				this.activity.startActivity(backImageIntent);
			}
		}
	}
}
