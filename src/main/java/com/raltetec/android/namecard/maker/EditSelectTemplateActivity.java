/*
 * Layout template selection screen that hosts a TemplateListFragment for the card from the intent,
 * with the header and shadow restyled to a gallery look. A new fragment receives the card and is
 * pinned top-left; a fragment found by tag is reused as it is.
 */
package com.raltetec.android.namecard.maker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.raltetec.android.namecard.maker.fragment.TemplateListFragment;
import com.raltetec.android.namecard.maker.layout.RuleLayoutParams;
import com.raltetec.android.namecard.maker.model.CardData;

/**
 * カードレイアウト選択画面
 */
public class EditSelectTemplateActivity extends RelativeActivityBase {

	/** 編集対象のカード */
	private CardData cardData;

	/** テンプレート用リスト */
	private TemplateListFragment templateFragment;

	@Override
	protected final String getHelpFileName() {
		return "layout.html";
	}

	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);

		/* インテントの取得 */
		Intent intent = getIntent();
		// The card is read only while this field is still null.
		if(intent != null && cardData == null){
			/* 名刺データ */
			if(intent.hasExtra("CardData")){
				cardData = (CardData)intent.getSerializableExtra("CardData");
			}
		}

		showHeaderTitle(R.string.editseltemplate_title);
		// The header color and the shadow drawable are set after the title is shown.
		this.headerView.setBackgroundColor(components.resources.getColor(R.color.gallery_background));
		this.shadowView.setBackgroundResource(R.drawable.shadow_dark_bottom_line);

		FragmentManager manager = this.getSupportFragmentManager();
		/* 選択された名刺レイアウトを適用するフラグメント */
		templateFragment = this.findFragment(TemplateListFragment.TAG);
		// Only a newly created fragment gets setCardData here; a fragment found by tag receives no
		// card from this method.
		if (templateFragment == null) {
			templateFragment = new TemplateListFragment();

			/* 編集対象のカードを渡す */
			templateFragment.setCardData(cardData);

			/* 配置ルールを指定 */
			RuleLayoutParams listParams = new RuleLayoutParams();
			listParams.alignToParent(RelativeLayout.ALIGN_PARENT_LEFT);
			listParams.alignToParent(RelativeLayout.ALIGN_TOP);

			templateFragment.setLayoutSpec(listParams);
			//追加
			FragmentTransaction t = manager.beginTransaction();
			// It is added under TemplateListFragment.TAG, the same tag the lookup uses.
			t.add(contentLayout.getId(), templateFragment, TemplateListFragment.TAG).commit();
		}
	}

}
