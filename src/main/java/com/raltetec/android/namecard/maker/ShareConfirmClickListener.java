/*
 * Confirm handler of the share dialog: it maps the checked option to a ShareType, logs it and
 * passes it to the dialog's listener. The dialog is dismissed in every case, including when no
 * listener is set or the listener throws.
 */
package com.raltetec.android.namecard.maker;

import android.view.View;

import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.analytics.AnalyticsSession;
import com.raltetec.android.namecard.maker.model.ShareType;
import com.raltetec.android.namecard.maker.util.DebugLog;

final class ShareConfirmClickListener implements View.OnClickListener {

    private CardDialog dialog;

    ShareConfirmClickListener(final CardDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        try {
            if (this.dialog.listener == null) {
                return;
            }
            ShareType type;
            switch (this.dialog.optionsView.getCheckedId()) {
            case R.id.diag_share_featurephone:
                type = ShareType.JPEG;
                break;
            case R.id.card_dialog_btn_share_print:
                type = ShareType.PRINT;
                break;
            case R.id.card_dialog_btn_share_print_tile:
                type = ShareType.PRINT_TILE;
                break;
            // Any other checked ID, including none, falls back to PNG.
            default:
                type = ShareType.PNG;
                break;
            }
            final AnalyticsSession analytics = this.dialog.context.analytics;
            final String label = type.toString();
            // An analytics failure is logged and swallowed so that the share choice still reaches
            // the listener.
            try {
                analytics.trackEvent("ShareDialog", "Select", label, 1);
            } catch (final Exception e) {
                DebugLog.debugWithError(AnalyticsEvents.class, "trackShareDialog", e);
            }
            this.dialog.listener.onShareTypeSelected(type);
        } finally {
            this.dialog.dismiss();
        }
    }
}
