package com.raltetec.android.namecard.maker.fragment;

import android.view.View;

import com.raltetec.android.namecard.maker.render.ViewListener;

/**
 * Toggles the trash view. It is visible while updates run and gone when they finish.
 */
final class TrashVisibilityListener
implements ViewListener {
	private DesignerFragment designer;

	TrashVisibilityListener(DesignerFragment designer) {
		this.designer = designer;
	}

	@Override
	public final void onUpdate() {
		designer.trashView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onFinish() {
		// GONE rather than INVISIBLE, so the trash view takes no space once updates end.
		designer.trashView.setVisibility(View.GONE);
	}
}
