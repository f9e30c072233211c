/*
 * Runnable that simulates a tap on a ConfirmView when run, so a click can be scheduled instead of
 * performed directly.
 */
package com.raltetec.android.namecard.maker;

import com.raltetec.android.namecard.maker.view.ConfirmView;

final class ClickRunnable implements Runnable {

	private final ConfirmView targetView;
	private ShowDescriptionRunnable owner;

	ClickRunnable(ShowDescriptionRunnable owner, ConfirmView targetView) {
		this.owner = owner;
		this.targetView = targetView;
	}

	@Override
	public final void run() {
		targetView.performClick();
	}
}
