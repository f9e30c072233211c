/*
 * Handles the decline button of a description ConfirmView. It records a dialog analytics event
 * under the given name through the owner activity's analytics component, then starts the view's
 * fade-out without picking a contact.
 */
package com.raltetec.android.namecard.maker;

import android.view.View;

import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.view.ConfirmView;

final class DescriptionNoClickListener implements View.OnClickListener {

	private final String eventName;
	private final ConfirmView dialogView;
	private ShowDescriptionRunnable owner;

	DescriptionNoClickListener(ShowDescriptionRunnable owner, String eventName,
			ConfirmView dialogView) {
		this.owner = owner;
		this.eventName = eventName;
		this.dialogView = dialogView;
	}

	@Override
	public final void onClick(final View v) {
		AnalyticsEvents.trackDialog(owner.activity.components.analytics, eventName,
				false, true);
		dialogView.startFadeOut();
	}
}
