package com.raltetec.android.namecard.maker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.raltetec.android.namecard.maker.model.CardConstant;

/**
 * A category tapped: opens the backgrounds of its first second category, for a result when this
 * screen was opened for one.
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	private final EditSelectCardBackgroundCategoryActivity activity;

	CategoryItemClickListener(final EditSelectCardBackgroundCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final Long topCategory = this.activity.adapter.getItem(position);
		final Intent intent = new Intent(this.activity, EditSelectCardBackgroundActivity2.class);
		intent.putExtra("CardData", this.activity.cardData);
		// The extra key is spelled as EditSelectCardBackgroundActivity2 reads it.
		intent.putExtra("TopCaregory", topCategory);
		// Only the first second category is opened; a missing top category or an empty array makes
		// this throw.
		intent.putExtra("SecondCategory", Long.valueOf(CardConstant.BackgroundCategory.SecondCategories.get(topCategory)[0]));
		intent.putExtra("RequestResult", this.activity.requestResult);
		// A result is awaited, with request code 141, only when this screen was itself opened for
		// one.
		if (this.activity.requestResult) {
			this.activity.startActivityForResult(intent, 141);
		} else {
			this.activity.startActivity(intent);
		}
	}
}
