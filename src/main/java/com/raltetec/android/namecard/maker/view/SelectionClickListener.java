package com.raltetec.android.namecard.maker.view;

import android.view.View;

/**
 * クリックされたら対応する選択肢を選択状態にする
 */
final class SelectionClickListener implements View.OnClickListener {

	private final int optionId;
	private ImageSelectView owner;

	SelectionClickListener(ImageSelectView parent, int optionId) {
		owner = parent;
		this.optionId = optionId;
	}

	@Override
	public final void onClick(View v) {
		// The option id is fixed when the listener is created, so a click always selects that
		// option.
		owner.setCheckedId(optionId);
	}

}
