/*
 * While the target button stays pressed and clickable, performs one click and reposts itself 150
 * ms later, giving repeated clicks during a hold.
 */
package com.raltetec.android.namecard.maker.view;

final class RepeatClickRunnable implements Runnable {
	private RepeatImageButton target;

	RepeatClickRunnable(RepeatImageButton btn) {
		target = btn;
	}

	@Override
	public final void run() {
		if (target.pressed && target.isClickable()) {
			target.performClick();
			target.postDelayed(target.repeatClick, 150L);
		}
	}
}
