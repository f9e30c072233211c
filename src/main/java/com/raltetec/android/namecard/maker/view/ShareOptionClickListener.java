/*
 * Click listener bound to one share option ID. A click calls the owner's setCheckedId with that
 * ID, which makes the separate radios behave as one exclusive group.
 */
package com.raltetec.android.namecard.maker.view;

import android.view.View;

/**
 * 共有オプションのクリックリスナ
 * 
 */
final class ShareOptionClickListener implements View.OnClickListener {
    private ShareOptionsView owner;
    private final int optionId;

    ShareOptionClickListener(ShareOptionsView v, int optionId) {
        owner = v;
        this.optionId = optionId;
    }

    @Override
    public void onClick(View v) {
        owner.setCheckedId(optionId);
    }
}
