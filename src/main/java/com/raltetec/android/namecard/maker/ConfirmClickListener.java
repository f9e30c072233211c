package com.raltetec.android.namecard.maker;

import android.view.View;

/**
 * Confirm button of an OptionDialog. With no listener set, the tap only closes the dialog.
 */
final class ConfirmClickListener implements View.OnClickListener {

    private OptionDialog dialog;

    ConfirmClickListener(final OptionDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Passes the checked option's id to the listener, then closes the dialog on every path.
     */
    @Override
    public final void onClick(final View view) {
        try {
            if (this.dialog.listener != null) {
                this.dialog.listener.onValue(this.dialog.contentView.getCheckedId());
            }
        } finally {
            this.dialog.dismiss();
        }
    }
}
