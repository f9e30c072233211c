/*
 * Click handler that closes the CardDialog it was constructed with, whichever view was clicked.
 */
package com.raltetec.android.namecard.maker;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private CardDialog dialog;

    DismissClickListener(final CardDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
