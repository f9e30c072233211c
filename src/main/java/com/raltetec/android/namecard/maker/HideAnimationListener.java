/*
 * Listener for the message banner's hide animation. When the animation ends, the banner is set to
 * GONE so it takes no layout space. Start and repeat need no action.
 */
package com.raltetec.android.namecard.maker;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	private RelativeActivityBase activity;

	HideAnimationListener(RelativeActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.messageBanner.setVisibility(View.GONE);
	}
}
