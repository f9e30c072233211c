/*
 * Padded layout holding one full-width button, labelled with the next or back string resource
 * depending on isForward. The button is public so the owning screen can attach its own click
 * handling.
 */
package com.raltetec.android.namecard.maker.view;

import android.widget.LinearLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;

public final class NextBackView extends PaddedLayout {
    public final ThemedButton button;

    public NextBackView(ActivityLayoutConfig config, boolean isForward) {
        super(config);

        button = new ThemedButton(config);
        button.setId(2050);
        button.setText(isForward ? R.string.editprofile_btn_next : R.string.editprofile_btn_back);
        addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
