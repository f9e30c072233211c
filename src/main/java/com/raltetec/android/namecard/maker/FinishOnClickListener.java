/*
 * Ends the given activity when the dialog button it is attached to is pressed.
 */
package com.raltetec.android.namecard.maker;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog button that finishes the activity.
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	FinishOnClickListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The dialog and the button index are ignored, so any button ends the activity.
		this.activity.finish();
	}
}
