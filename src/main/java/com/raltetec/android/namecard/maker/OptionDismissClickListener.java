/*
 * Closes its option dialog on a click; unlike ConfirmClickListener, it reports nothing to the
 * dialog's listener.
 */
package com.raltetec.android.namecard.maker;

import android.view.View;

final class OptionDismissClickListener implements View.OnClickListener {

    private OptionDialog dialog;

    OptionDismissClickListener(final OptionDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Closes the option dialog without any selection.
     */
    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
