/*
 * Builds the panel content once in the constructor; each refresh then hands the inherited item to
 * both rows so they act on the same ImageControl.
 */
package com.raltetec.android.namecard.maker.view;

import android.widget.RelativeLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.render.ImageControl;

/**
 * Panel showing a rotation slider and an extra row, separated by a divider, for an image
 * element's ImageControl.
 */
public final class ImagePanel extends PalettePanel<ImageControl> {

	private RotateSliderRow rotateRow;
	private ItemExtraRow extraRow;
	
	public ImagePanel(ActivityLayoutConfig context) {
		super(context);
		setId(19000);

		// 回転スライダー
		rotateRow = new RotateSliderRow(context);
		rotateRow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		// Rows go in display order, with the divider call placed between the slider and the extra
		// row.
		contentLayout.addView(rotateRow);

		// 区切り線
		addDivider();
		
		// 追加行
		extraRow = new ItemExtraRow(context);
		extraRow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		contentLayout.addView(extraRow);

	}

	@Override
	protected void refresh() {
		// Both rows get the same item reference, so a single refresh rebinds them together.
		rotateRow.setItem(item);
		extraRow.setItem(item);
	}

}
