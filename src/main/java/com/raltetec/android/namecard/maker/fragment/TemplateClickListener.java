/*
 * Applies the tapped template to the list fragment's card, sets the card locale from the device
 * language and opens the profile editor with the card. Nothing happens when the fragment has no
 * card.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.raltetec.android.namecard.maker.EditProfileActivity;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.model.TemplateData;

final class TemplateClickListener implements AdapterView.OnItemClickListener {
	private TemplateListFragment fragment;

	TemplateClickListener(TemplateListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.cardData != null) {
			final TemplateData template = fragment.adapter.getItem(position);
			// デザインの適用
			fragment.cardData.setTemplate(template);
			// 言語の追加
			final java.util.Locale currentLocale = fragment.components.activity.getResources().getConfiguration().locale;
			// The card locale is Japanese when the device language is Japanese and English for
			// every other language; a French device, for example, yields English.
			final java.util.Locale cardLocale = java.util.Locale.JAPANESE.getLanguage().equals(currentLocale.getLanguage()) ? java.util.Locale.JAPANESE
					: java.util.Locale.ENGLISH;
			fragment.cardData.setLocale(cardLocale);

			AnalyticsEvents.trackTemplateSelected(fragment.components.analytics, template);

			// ユーザー情報登録画面へ
			Intent intent = new Intent(fragment.components.activity, EditProfileActivity.class);
			// The card, now carrying its template and locale, goes to EditProfileActivity as an
			// extra; no result is requested.
			intent.putExtra("CardData", fragment.cardData);
			fragment.startActivity(intent);
		}
	}
}
