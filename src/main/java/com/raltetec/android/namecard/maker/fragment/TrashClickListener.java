/*
 * Deletes the active card element when the trash view is clicked, first logging the click to
 * analytics and closing any open editing panel.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.view.View;

import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.analytics.AnalyticsSession;
import com.raltetec.android.namecard.maker.util.DebugLog;

final class TrashClickListener
implements View.OnClickListener {
	private DesignerFragment designer;

	TrashClickListener(DesignerFragment designer) {
		this.designer = designer;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsSession session = designer.components.analytics;
		// An analytics failure is only logged, so the delete still runs.
		try {
			session.trackEvent("Designer", "Click", "TrashCan", 1);
		}
		catch(Exception e) {
			DebugLog.debugWithError(AnalyticsEvents.class, "trackDesigner", e);
		}
		designer.detachPresenter();
		designer.cardView.getController().deleteActive();
	}
}
