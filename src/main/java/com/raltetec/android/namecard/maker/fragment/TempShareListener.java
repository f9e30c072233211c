/*
 * Runs when the user picks a share type in the designer. After tracking the menu use and showing
 * the writing dialog, it reconfigures the single shareCallback that all share requests use, so the
 * rendered card is encoded in the chosen format.
 */
package com.raltetec.android.namecard.maker.fragment;

import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.ShareTypeListener;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.model.ShareType;

/**
 * Queues a share render: it sets the type on the designer's share callback and attaches it to
 * the renderer.
 */
final class TempShareListener
implements ShareTypeListener {
	private DesignerFragment designer;

	TempShareListener(DesignerFragment designer) {
		this.designer = designer;
	}

	@Override
	public final void onShareTypeSelected(ShareType shareType) {
		AnalyticsEvents.trackMenu(designer.components.analytics, "Share", designer.components.activity);
		DesignerFragment.showLoadingDialog(designer, designer.components.resources.getString(R.string.diag_prog_msg_writing_temporary));
		designer.shareCallback.shareType = shareType;
		// Scale is reset so that a scale set by an earlier share does not carry over, since null
		// means full size.
		designer.shareCallback.scale = null;
		// The callback is attached last, after type and scale are set, because the controller
		// delivers the bitmap to it.
		designer.cardView.getController().setCallback(designer.shareCallback);
	}
}
