/*
 * Handles the accept button of a description ConfirmView. It records the dialog analytics event,
 * dismisses the view, and then starts contact picking on the owner's activity.
 */
package com.raltetec.android.namecard.maker;

import android.view.View;

import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.view.ConfirmView;

final class DescriptionYesClickListener implements View.OnClickListener {

	private final String eventName;
	private final ConfirmView dialogView;
	private ShowDescriptionRunnable owner;

	DescriptionYesClickListener(ShowDescriptionRunnable owner, String eventName,
			ConfirmView dialogView) {
		this.owner = owner;
		this.eventName = eventName;
		this.dialogView = dialogView;
	}

	@Override
	public final void onClick(final View v) {
		// The two flags mark this as the confirm action, the reverse of DescriptionNoClickListener.
		AnalyticsEvents.trackDialog(owner.activity.components.analytics, eventName, true, false);
		// Unlike the decline path, the view is dismissed at once instead of faded out.
		dialogView.dismiss();
		owner.activity.pickContact();
	}
}
