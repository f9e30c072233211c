/*
 * Opens the menu popup when any card in the list is tapped; the tapped position and id are not
 * used.
 */
package com.raltetec.android.namecard.maker;

import android.view.View;
import android.widget.AdapterView;

import com.raltetec.android.namecard.maker.fragment.MenuPopupFragment;

final class CardSelectItemClickListener implements AdapterView.OnItemClickListener {
	private EditSelectCardActivity activity;

	CardSelectItemClickListener(EditSelectCardActivity act) {
		activity = act;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A popup fragment found under MenuPopupFragment.TAG is reused; a new one is made only
        // when none is found.
        MenuPopupFragment popup = activity.findFragment(MenuPopupFragment.TAG);
        if (popup == null) {
            popup = new MenuPopupFragment();
        }
        // The popup goes into the root layout; its items act on the gallery's selected card.
        popup.showPopup(activity.rootLayout.getId(), activity.getSupportFragmentManager());
	}
}
