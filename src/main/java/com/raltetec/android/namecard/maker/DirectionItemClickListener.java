package com.raltetec.android.namecard.maker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.model.ProfileData;
import com.raltetec.android.namecard.maker.model.ShopData;
import com.raltetec.android.namecard.maker.model.TemplateCategoryType;
import com.raltetec.android.namecard.maker.util.LocaleUtils;

import java.util.Locale;

/**
 * A card style tapped: makes the card it stands for and opens the template screen with it. Styles
 * 0 to 3 are personal cards, 4 and 5 shop cards; even styles are portrait (direction 0), odd ones
 * landscape (1). The card's language is the device's (Japanese or English).
 */
final class DirectionItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Indexed by style / 2, so there is one entry for each pair of styles.
	 */
	private static final TemplateCategoryType[] templateTypes = { TemplateCategoryType.Normal,
			TemplateCategoryType.NormalWithImage, TemplateCategoryType.Shop };

	private final EditSelectDirectionActivity activity;

	DirectionItemClickListener(final EditSelectDirectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The item is an Integer style; a null item would throw on unboxing.
		final int style = (Integer) parent.getItemAtPosition(position);
		final CardData card = style < 4 ? new ProfileData() : new ShopData();
		// style / 2 picks the type: 0 and 1 Normal, 2 and 3 NormalWithImage, 4 and 5 Shop; 6 or
		// more throws.
		card.setTemplateType(templateTypes[style / 2]);
		// style % 2 is the direction, for example style 5 gives 1, a landscape shop card.
		card.getCardBodyData().setDirection(style % 2);
		// The template screen lists the templates of the card's language: Japanese on a Japanese
		// device, English otherwise, as TemplateClickListener decides it again.
		card.setLocale(new Locale(LocaleUtils.normalizeLanguage(this.activity.components.resources.getConfiguration().locale)));
		AnalyticsEvents.trackCardSelected(this.activity.components.analytics, card);

		final Intent intent = new Intent(this.activity, EditSelectTemplateActivity.class);
		intent.putExtra("CardData", card);
		this.activity.startActivity(intent);
	}
}
