/*
 * Feeds the list of the background category screen. The constructor copies each top category
 * number into the items in order, and getView draws every row with the same direction icon and the
 * label at the row's position.
 */
package com.raltetec.android.namecard.maker;

import android.view.View;
import android.view.ViewGroup;

import com.raltetec.android.namecard.maker.model.CardConstant;
import com.raltetec.android.namecard.maker.util.BaseListAdapter;
import com.raltetec.android.namecard.maker.view.ImageLabelRow;

/**
 * EditSelectCardBackgroundCategoryActivity用アダプタ。One row per top background category, with
 * an icon of the card's direction.
 */
final class BackgroundCategoryAdapter extends BaseListAdapter<Long> {

	/** Labels of CardConstant.BackgroundCategory.TopCategories, in the same order. */
	private static final int[] labels = { R.string.editcardbg_category_simple,
			R.string.editcardbg_category_pattern, R.string.editcardbg_category_photo };

	private final EditSelectCardBackgroundCategoryActivity activity;

	private final int iconId;

	BackgroundCategoryAdapter(final EditSelectCardBackgroundCategoryActivity activity, final int direction) {
		super();
		this.activity = activity;
		// Direction 0 picks the vertical icon; any other value picks the horizontal one.
		this.iconId = direction == 0 ? R.drawable.loading_mini_vertical : R.drawable.loading_mini_horizontal;
		// Items keep TopCategories' order, so position 0 holds category 1 and lines up with the
		// first label.
		for (final long category : CardConstant.BackgroundCategory.TopCategories) {
			this.items.add(Long.valueOf(category));
		}
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		final ImageLabelRow row;
		// A recycled row is reused only when it is an ImageLabelRow; null or any other view gets a
		// new row.
		if (convertView instanceof ImageLabelRow) {
			row = (ImageLabelRow) convertView;
		} else {
			row = new ImageLabelRow(this.activity.components);
		}
		row.icon.setImageResource(this.iconId);
		// Labels are looked up by position, not by category number, so the item count must stay
		// within the three labels.
		row.label.setText(labels[position]);
		return row;
	}
}
