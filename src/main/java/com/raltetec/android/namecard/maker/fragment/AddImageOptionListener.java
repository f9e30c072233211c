/*
 * Routes the choice from the add-image option dialog: key 33021 opens DecoSelectActivity with
 * request 150, and any other key starts a gallery pick with request 130;
 * DesignerFragment.onActivityResult handles both codes.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.content.Intent;

import com.raltetec.android.namecard.maker.DecoSelectActivity;
import com.raltetec.android.namecard.maker.IntCallback;

final class AddImageOptionListener implements IntCallback {
	private DesignerFragment designer;

	AddImageOptionListener(DesignerFragment fragment) {
		this.designer = fragment;
	}

	@Override
	public final void onValue(int key) {
		switch (key) {
			case 33021:
				Intent intent = new Intent(designer.components.activity, DecoSelectActivity.class);
				designer.startActivityForResult(intent, 150);
				break;
			default:
				designer.pickImage(130);
				break;
		}
	}
}
