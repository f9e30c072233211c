/*
 * Icon view preset to the trash can drawable; all other behavior comes from IconImageView.
 */
package com.raltetec.android.namecard.maker.view;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;

public final class TrashButton extends IconImageView {

	public TrashButton(ActivityLayoutConfig context) {
		super(context);
		this.setImageResource(R.drawable.ic_trashcan);
	}

}
