/*
 * Drives the message banner's show animation. The banner is brought to the front as the animation
 * starts, and the activity's slide-out animation is started on it when the show animation ends.
 */
package com.raltetec.android.namecard.maker;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
	private RelativeActivityBase activity;

	ShowAnimationListener(RelativeActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.messageBanner.bringToFront();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.messageBanner.startAnimation(activity.slideOutAnimation);
	}
}
