/*
 * Content of the share dialog: a title, four radio options and OK/Cancel buttons, stacked
 * vertically on a framed background. The radios are not in a RadioGroup. Each one is kept in
 * radioButtons, and exclusivity comes from setCheckedId, which unchecks all but the given ID.
 * Clicks on any option row or radio reach setCheckedId through ShareOptionClickListener. The
 * caller reads the choice with getCheckedId and wires up the public okButton and cancelButton.
 */
package com.raltetec.android.namecard.maker.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.view.drawable.FrameDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 共有ダイアログコンテンツ
 * 
 */
public final class ShareOptionsView extends LinearLayout {
    
    /**
     * Public so the dialog's owner can attach listeners; both are assigned once, in the
     * constructor.
     */
    public final ThemedButton okButton;
    public final ThemedButton cancelButton;

    private ActivityLayoutConfig context;
    
    /**
     * Filled by addOption in call order. getCheckedId and setCheckedId scan this list, not the
     * view tree.
     */
    private List<ThemedRadioButton> radioButtons = new ArrayList<ThemedRadioButton>();

    /**
     * コンストラクタ
     */
    public ShareOptionsView(ActivityLayoutConfig context) {
        super(context.activity);
        this.context = context;
        setId(R.id.diag_share);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(new FrameDrawable(context.resources));
        // Side padding is twice the activity's horizontal padding, and bottom padding is twice its
        // vertical padding.
        setPadding(context.actPaddingLr*2, context.actPaddingTb, context.actPaddingLr*2, context.actPaddingTb*2);
        
        StyledTextView title = new StyledTextView(context);
        title.applyDescStyle();
        title.setId(R.id.diag_share_title);
        title.setSingleLine();
        title.setText(R.string.diag_share_title);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        title.setLayoutParams(titleParams);
        addView(title);
        
        // The option ID becomes the radio's view ID and so the value getCheckedId returns;
        // choosing print, for example, yields card_dialog_btn_share_print.
        addOption(R.id.diag_share_pc, R.id.diag_share_pc_label, R.string.diag_share_pc);
        addOption(R.id.diag_share_featurephone, R.id.diag_share_featurephone_label, R.string.diag_share_featurephone);
        addOption(R.id.card_dialog_btn_share_print, R.id.diag_share_print_label, R.string.diag_share_print);
        addOption(R.id.card_dialog_btn_share_print_tile, R.id.diag_share_print_tile_label, R.string.diag_share_print_tile);
        
        LinearLayout buttons = new LinearLayout(context.activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.gravity = Gravity.CENTER_HORIZONTAL;
        // 15dp is converted to pixels with the display metrics; at a density of 2.0 this is 30px.
        buttonsParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.displayMetrics);
        buttons.setLayoutParams(buttonsParams);
        addView(buttons);
        
        ThemedButton okButton = new ThemedButton(context);
        okButton.setId(R.id.diag_share_ok);
        okButton.setSilverStyle();
        okButton.setText(android.R.string.ok);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.CENTER_VERTICAL;
        okButton.setLayoutParams(okParams);
        buttons.addView(okButton);
        this.okButton = okButton;
        
        ThemedButton cancelButton = new ThemedButton(context);
        cancelButton.setId(R.id.diag_share_cancel);
        cancelButton.setSilverStyle();
        cancelButton.setText(android.R.string.cancel);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelParams.gravity = Gravity.CENTER_VERTICAL;
        // 10dp gap between OK and Cancel.
        cancelParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.displayMetrics);
        cancelButton.setLayoutParams(cancelParams);
        buttons.addView(cancelButton);
        this.cancelButton = cancelButton;
        
        // Must run after the addOption calls; with an empty list nothing would be checked and
        // getCheckedId would return 0.
        setCheckedId(R.id.diag_share_pc);
    }
    
    /**
     * Appends one horizontal row below the previous ones. The row holds a radio with ID optionId
     * and a label with ID labelId and text resId.
     */
    private void addOption(int optionId, int labelId, int resId) {
        LinearLayout view = new LinearLayout(context.activity);
        view.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        viewParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.displayMetrics);
        view.setLayoutParams(viewParams);
        addView(view);
        
        // The whole row and its radio are clickable, so tapping the label or the radio selects the
        // option through setCheckedId.
        view.setOnClickListener(new ShareOptionClickListener(this, optionId));
        
        ThemedRadioButton radio = new ThemedRadioButton(context);
        radio.setId(optionId);
        LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        radioParams.gravity = Gravity.CENTER_VERTICAL;
        radio.setLayoutParams(radioParams);
        radio.setOnClickListener(new ShareOptionClickListener(this, optionId));
        view.addView(radio);
        // Registration here is what lets setCheckedId and getCheckedId reach this radio.
        radioButtons.add(radio);
        
        StyledTextView option = new StyledTextView(context);
        option.applyDescStyle();
        option.setId(labelId);
        option.setSingleLine();
        option.setText(resId);
        LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        optionParams.gravity = Gravity.CENTER_VERTICAL;
        optionParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.displayMetrics);
        option.setLayoutParams(optionParams);
        view.addView(option);
    }
    
    /**
     * Returns the ID of the first checked radio in list order, or 0 when none is checked.
     */
    public int getCheckedId() {
        for (ThemedRadioButton radio : radioButtons) {
            if (radio.isChecked()) {
                return radio.getId();
            }
        }
        return 0;
    }
    
    /**
     * Checks the radio whose ID equals id and unchecks every other. An id that matches no radio
     * leaves all of them unchecked.
     */
    public void setCheckedId(int id) {
        for (ThemedRadioButton radio : radioButtons) {
            radio.setChecked(radio.getId() == id);
        }
    }

}
