package com.raltetec.android.namecard.maker;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {

    private OptionDialog dialog;

    DismissClickListener2(final OptionDialog dialog) {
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
