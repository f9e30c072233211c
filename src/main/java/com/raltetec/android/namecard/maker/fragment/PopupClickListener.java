/*
 * Closes the popup menu on any tap it receives by popping the fragment back stack.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.view.View;

final class PopupClickListener implements View.OnClickListener {
	private MenuPopupFragment popup;

	PopupClickListener(MenuPopupFragment fragment) {
		this.popup = fragment;
	}

	@Override
	public final void onClick(View v) {
		// すべてのポップは、クリックで閉じる
		MenuPopupFragment.dismissPopup(popup.getFragmentManager());
	}
}
