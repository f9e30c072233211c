/*
 * EditText preset with the app's edit background, hint colour and label text colour; text that
 * overflows is cut with an ellipsis at the end.
 */
package com.raltetec.android.namecard.maker.view;

import android.text.TextUtils;
import android.widget.EditText;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;

/**
 * スタイルつきEditText
 *
 */
public final class StyledEditText extends EditText {

    private ActivityLayoutConfig context;

    public StyledEditText(ActivityLayoutConfig context) {
        super(context.activity);
        this.context = context;
        setBackgroundResource(R.drawable.edit_bg);
        setHintTextColor(context.resources.getColorStateList(R.color.edit_hint));
        setTextColor(context.resources.getColorStateList(R.color.text_label));
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
