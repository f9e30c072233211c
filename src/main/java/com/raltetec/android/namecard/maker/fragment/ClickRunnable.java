/*
 * Triggers the confirm view's own click handling when run, as if the user had tapped it.
 */
package com.raltetec.android.namecard.maker.fragment;

import com.raltetec.android.namecard.maker.view.ConfirmView;

final class ClickRunnable
implements Runnable {
	private DesignerFragment designer;

	ClickRunnable(DesignerFragment designer, ConfirmView view) {
		this.designer = designer;
		this.view = view;
	}

	private final ConfirmView view;

	@Override
	public final void run() {
		this.view.performClick();
	}
}
