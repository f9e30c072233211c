/*
 * Base for one palette row: a horizontal LinearLayout with top and bottom padding from a dimension
 * resource, holding the element it edits. Subclasses render the item in refresh(), which setItem
 * calls only for a new non-null object.
 */
package com.raltetec.android.namecard.maker.view;

import android.widget.LinearLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.render.ElementControl;

public abstract class PaletteRow<T extends ElementControl> extends LinearLayout {
	protected final ActivityLayoutConfig layoutContext;
	protected T item;

	public PaletteRow(ActivityLayoutConfig context) {
		super(context.activity);
		this.layoutContext = context;

		setOrientation(LinearLayout.HORIZONTAL);
		final int tb = this.layoutContext.resources
				.getDimensionPixelSize(R.dimen.design_palette_row_padding_tb);
		setPadding(0, tb, 0, tb);
	}

	protected abstract void refresh();

	/**
	 * アイテムが変わった時だけ設定し、null でなければ refresh() で表示を更新する
	 * 
	 * @param item
	 */
	public final void setItem(T item) {
		if (this.item != item) {
			this.item = item;
			// A null item is stored but not refreshed, so the row keeps showing the previous
			// values.
			if (item != null)
				refresh();
		}
	}
}
