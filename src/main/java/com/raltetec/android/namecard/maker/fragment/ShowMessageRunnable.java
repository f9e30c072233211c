/*
 * Shows a text message through the designer's host activity cast to RelativeActivityBase;
 * DesignerFragment.postMessage checks for that type before posting it.
 */
package com.raltetec.android.namecard.maker.fragment;

import com.raltetec.android.namecard.maker.RelativeActivityBase;

final class ShowMessageRunnable implements Runnable {
	private DesignerFragment designer;

	private final String message;

	ShowMessageRunnable(DesignerFragment fragment, String message) {
		this.designer = fragment;
		this.message = message;
	}

	@Override
	public final void run() {
		((RelativeActivityBase) designer.components.activity).showMessage(message);
	}
}
