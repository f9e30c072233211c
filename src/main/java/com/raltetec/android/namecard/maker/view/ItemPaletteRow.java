/*
 * Palette row base whose item is a TextStyle; subclasses still supply refresh(), and all layout
 * comes from PaletteRow.
 */
package com.raltetec.android.namecard.maker.view;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.render.TextStyle;

public abstract class ItemPaletteRow extends PaletteRow<TextStyle> {

	public ItemPaletteRow(ActivityLayoutConfig context) {
		super(context);
	}
}
