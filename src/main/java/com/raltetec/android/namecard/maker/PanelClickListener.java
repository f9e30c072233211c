/*
 * Hides its SlidePanel whenever the view it is attached to is clicked.
 */
package com.raltetec.android.namecard.maker;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {
    private SlidePanel panel;

    PanelClickListener(SlidePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        panel.hide();
    }
}
