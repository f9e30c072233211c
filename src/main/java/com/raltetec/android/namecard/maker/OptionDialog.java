/*
 * Cancellable, untitled dialog that shows an ImageSelectView and wires its cancel and OK buttons
 * to OptionDismissClickListener and ConfirmClickListener. The IntCallback given to setListener is
 * held in the protected listener field; the dialog itself never calls it.
 */
package com.raltetec.android.namecard.maker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.raltetec.android.namecard.maker.view.ImageSelectView;

public final class OptionDialog extends Dialog {

	private ActivityLayoutConfig context;

	protected ImageSelectView contentView;

	protected IntCallback listener;

	public OptionDialog(ActivityLayoutConfig context) {
		super(context.activity, R.style.dialogTransparent);
		this.context = context;

		setCancelable(true);
	}

	public final void setListener(IntCallback listener) {
		this.listener = listener;
	}

	@Override
	protected final void onCreate(Bundle icicle) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		contentView = new ImageSelectView(context);
		setContentView(contentView);

		contentView.cancelButton
				.setOnClickListener(new OptionDismissClickListener(this));
		contentView.okButton.setOnClickListener(new ConfirmClickListener(this));
		super.onCreate(icicle);
	}
}
