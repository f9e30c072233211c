/*
 * Opens the menu popup whenever a collection item is tapped, ignoring which item it was. An
 * existing MenuPopupFragment found by its tag is reused; otherwise a new one is created, and it is
 * shown in the activity's root layout.
 */
package com.raltetec.android.namecard.maker;

import android.view.View;
import android.widget.AdapterView;

import com.raltetec.android.namecard.maker.fragment.MenuPopupFragment;

final class CollectionItemClickListener implements
		AdapterView.OnItemClickListener {

	private CollectionActivity activity;

	CollectionItemClickListener(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> av, View v, int position,
			long id) {
		MenuPopupFragment popup = activity
				.findFragment(MenuPopupFragment.TAG);
		if (popup == null) {
			popup = new MenuPopupFragment();
		}
		popup.showPopup(activity.rootLayout.getId(), activity.getSupportFragmentManager());
	}
};
