package com.raltetec.android.namecard.maker.fragment;

import android.view.View;

import com.raltetec.android.namecard.maker.view.ConfirmView;

/**
 * Starts the confirm view's fade-out. The designer reference is not used.
 */
final class HideOnClickListener
implements View.OnClickListener {
	private DesignerFragment designer;
	private final ConfirmView view;

	HideOnClickListener(DesignerFragment designer, ConfirmView view) {
		this.designer = designer;
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		this.view.startFadeOut();
	}
}
