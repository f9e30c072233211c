package com.raltetec.android.namecard.maker.fragment;

/**
 * Deferred call to designer.refresh().
 */
final class RefreshRunnable
implements Runnable {
	private DesignerFragment designer;

	RefreshRunnable(DesignerFragment designer) {
		this.designer = designer;
	}

	@Override
	public final void run() {
		designer.refresh();
	}
}
