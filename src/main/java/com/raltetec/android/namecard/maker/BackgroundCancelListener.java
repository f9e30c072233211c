/*
 * When its dialog is cancelled, cancels the activity's background loader and installs a fresh one,
 * so later loads don't go through a cancelled loader.
 */
package com.raltetec.android.namecard.maker;

import android.content.DialogInterface;

final class BackgroundCancelListener implements DialogInterface.OnCancelListener {
	private EditSelectCardBackgroundActivity2 activity;

	BackgroundCancelListener(EditSelectCardBackgroundActivity2 act) {
		activity = act;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.backgroundLoader.cancel();
		activity.backgroundLoader = new BackgroundLoadCallback(activity);
	}
}
