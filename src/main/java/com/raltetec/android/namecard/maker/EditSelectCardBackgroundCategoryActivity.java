/*
 * Background category list for a card, built from the card's direction, with taps handled by
 * CategoryItemClickListener. The screen starts with a canceled result. When it runs in result
 * mode, a background returned under request code 141 is passed on to this screen's caller
 * unchanged, and the screen finishes. The card is read from the intent and must be present, since
 * the adapter reads its direction.
 */
package com.raltetec.android.namecard.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.view.MyListView;

/**
 * カードの背景カテゴリ選択画面
 */
public class EditSelectCardBackgroundCategoryActivity extends RelativeActivityBase {

	/**
	 * カードデータ
	 */
	protected CardData cardData;

	/** 結果を返すかのフラグ */
	protected boolean requestResult;

	/** 背景カテゴリアダプタ */
	protected BackgroundCategoryAdapter adapter;

	/** リスト */
	private MyListView listView;

	@Override
	protected final String getHelpFileName() {
		return "bgcategory.html";
	}

	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		/* インテントの取得 */
		Intent intent = this.getIntent();
		if(intent != null){
			/* 名刺データ */
			if(intent.hasExtra("CardData")){
				cardData = (CardData)intent.getSerializableExtra("CardData");
			}
			/* 結果を返すモードか */
			if(intent.hasExtra("RequestResult")){
				requestResult = intent.getBooleanExtra("RequestResult", false);
			}
		}
		showHeaderTitle(R.string.editcardbg_title);
		this.setResult(Activity.RESULT_CANCELED);
		/* 背景カテゴリ */
		adapter = new BackgroundCategoryAdapter(this, cardData.getCardBodyData().getDirection());

		/* カテゴリのリストを生成 */
		/* 背景カテゴリ（中身） */
		listView = new MyListView(components.activity);
		// The list gets the fixed view id 110.
		listView.setId(110);
		listView.setAdapter(adapter);

		RelativeLayout.LayoutParams listParams =
				new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT
						);
		listParams.addRule(RelativeLayout.ALIGN_LEFT);
		listParams.addRule(RelativeLayout.ALIGN_TOP);
		listView.setLayoutParams(listParams);
		/* リストを表示 */
		contentLayout.addView(listView);
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	/**
	 * Only request code 141 is handled, and only when this screen is in result mode, the result is
	 * OK and the intent carries "BackgroundData"; otherwise the screen stays open with its
	 * canceled result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 141:
			/* 選択された背景を返す */
			if(this.requestResult && resultCode == RESULT_OK && data != null){
				if(data.hasExtra("BackgroundData")){
					Intent result = new Intent();
					// The serializable value is copied under the same key into a new result
					// intent.
					result.putExtra("BackgroundData", data.getSerializableExtra("BackgroundData"));
					this.setResult(Activity.RESULT_OK, result);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

}
