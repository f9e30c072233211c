/*
 * Transparent, cancelable dialog whose content is a ShareOptionsView built from the layout config.
 * Its cancel button gets a DismissClickListener and its OK button a ShareConfirmClickListener,
 * both handed this dialog; setListener stores the ShareTypeListener kept alongside them.
 */
package com.raltetec.android.namecard.maker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.raltetec.android.namecard.maker.view.ShareOptionsView;

public final class CardDialog extends Dialog {
	protected ShareOptionsView optionsView;
	protected final ActivityLayoutConfig context;
	protected ShareTypeListener listener;

	public CardDialog(ActivityLayoutConfig config) {
		super(config.activity, R.style.dialogTransparent);
		context = config;
		setCancelable(true);
	}

	public final void setListener(ShareTypeListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// FEATURE_NO_TITLE must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The view is built here, so optionsView stays null until the dialog is first created.
		optionsView = new ShareOptionsView(context);
		setContentView(optionsView);
		optionsView.cancelButton.setOnClickListener(new DismissClickListener(this));
        optionsView.okButton.setOnClickListener(new ShareConfirmClickListener(this));
		super.onCreate(savedInstanceState);
	}
}
