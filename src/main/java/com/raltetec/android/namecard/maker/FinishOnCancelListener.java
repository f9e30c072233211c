package com.raltetec.android.namecard.maker;

import android.content.DialogInterface;

/**
 * Finishes the home screen when its setup dialog is cancelled.
 */
final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

	private final MainActivity activity;

	FinishOnCancelListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Any cancel of the dialog closes the whole home screen, not just the dialog.
		this.activity.finish();
	}
}
