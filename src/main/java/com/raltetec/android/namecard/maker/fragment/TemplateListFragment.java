/*
 * Shows the templates that fit a card in a gallery list and keeps the gallery's position across
 * pause and resume. The card comes in through the fragment arguments: setCardData stores it and
 * createAdapter reads it back, so setCardData must run before the adapter is created. onPause
 * remembers the selection and empties the adapter. onResume reloads the templates for the card's
 * type, locale and direction plus the current orientation, then restores the selection.
 * onConfigChanged reloads for the new orientation while keeping the current selection.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raltetec.android.namecard.maker.adapter.TemplateAdapter;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.model.TemplateCategoryType;
import com.raltetec.android.namecard.maker.view.GalleryView;

public class TemplateListFragment
extends ListFragmentBase<TemplateAdapter> {
	public static final String TAG = TemplateListFragment.class.getName();

	CardData cardData;

	/**
	 * Integer.MIN_VALUE means no position is waiting to be restored.
	 */
	private int pendingSelection = Integer.MIN_VALUE;

	public final void setCardData(CardData cardData) {
		Bundle args = getArguments();
		// Existing arguments are kept, and only the card entry is added or replaced.
		if(args == null) {
			args = new Bundle();
		}

		args.putSerializable("CardData", cardData);

		setArguments(args);
	}

	@Override
	public final void onResume() {
		super.onResume();

		TemplateCategoryType templateType = cardData.getTemplateType();
		int templateDirection = cardData.getCardBodyData().getDirection();

		adapter.loadTemplates(
				templateType,
				cardData.getLocale(),
				components.resources.getConfiguration().orientation,
				templateDirection);

		if(pendingSelection != Integer.MIN_VALUE) {
			int count = this.adapter.getCount();
			// Example: a saved position of 3 is restored if the reload gives at least 4 items.
			// With only 2 items, or with a negative saved position, the list keeps its default.
			if(0 <= pendingSelection && pendingSelection < count) {
				listView.setSelection(pendingSelection, false);
			}
		}

		// This is cleared on every resume, so a stale position is never applied on a later one.
		pendingSelection = Integer.MIN_VALUE;
	}

	@Override
	public final void onConfigChanged(Configuration newConfig) {
		int selectedPosition = listView.getSelectedItemPosition();

		adapter.loadTemplates(
				cardData.getTemplateType(),
				cardData.getLocale(),
				newConfig.orientation,
				cardData.getCardBodyData().getDirection());

		if(selectedPosition >= 0
				&& selectedPosition < this.adapter.getCount()) {
			listView.setSelection(selectedPosition, false);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();

		pendingSelection = listView.getSelectedItemPosition();
		adapter.clearItems();
	}

	@Override
	protected final TemplateAdapter createAdapter() {
		Bundle args = getArguments();
		if(args != null
				&& args.containsKey("CardData")) {
			cardData = (CardData) args.getSerializable("CardData");
		}

		// With no card in the arguments there is no adapter, and onResume/onConfigChanged would
		// fail on the null adapter.
		if(cardData == null) {
			return null;
		}

		return new TemplateAdapter(components);
	}

	@Override
	protected final GalleryView createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createView(inflater, container, savedInstanceState);
		listView.setOnItemClickListener(new TemplateClickListener(this));

		return listView;
	}
}
