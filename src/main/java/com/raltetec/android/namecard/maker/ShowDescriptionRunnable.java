/*
 * Shows the profile screen's description overlay when the profile form is empty. It wires tap, no
 * and yes handlers that share one analytics event name, and schedules the overlay to close on its
 * own.
 */
package com.raltetec.android.namecard.maker;

import android.widget.RelativeLayout;

import com.raltetec.android.namecard.maker.view.ConfirmView;

/**
 * 画面説明を表示する。
 */
final class ShowDescriptionRunnable implements Runnable {

	/**
	 * activityへの参照。
	 */
	final EditProfileActivity activity;

	/**
	 * コンストラクタ。
	 */
	ShowDescriptionRunnable(final EditProfileActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		final boolean needed = this.activity.profileFragment.isEmpty();
		// When the form is not empty, nothing is shown.
		if (needed) {
			final ConfirmView dialog = new ConfirmView(this.activity.components);
			dialog.message.setText(R.string.editprofile_desc);
			// The overlay fills the whole root layout and is added last, so it covers everything
			// added before it and a tap anywhere on it reaches its click listener.
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			dialog.setLayoutParams(params);
			this.activity.rootLayout.addView(dialog);
			// クリックで消す
			final String eventName = String.format("%s - Desc", EditProfileActivity.class.getSimpleName());
			dialog.setOnClickListener(new DescriptionClickListener(this, eventName, dialog));
			dialog.noButton.setOnClickListener(new DescriptionNoClickListener(this, eventName, dialog));
			dialog.yesButton.setOnClickListener(new DescriptionYesClickListener(this, eventName, dialog));
			// 一定時間後に勝手に消す。
			dialog.postDelayed(new ClickRunnable(this, dialog), this.activity.components.resources.getInteger(R.integer.design_desc_close_delay_ms));
		}
	}

}
