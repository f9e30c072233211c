package com.raltetec.android.namecard.maker.view;

import android.view.View;

/**
 * クリックされたら対応するインデックスを選択状態にする
 */
final class SelectionClickListener implements View.OnClickListener {

	private final int index;
	private ImageSelectView handler;

	SelectionClickListener(ImageSelectView parent, int index) {
		handler = parent;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		// The view's position is fixed when the listener is created, so listeners must be
		// recreated if the views are reordered.
		handler.setCheckedId(index);
	}

}
