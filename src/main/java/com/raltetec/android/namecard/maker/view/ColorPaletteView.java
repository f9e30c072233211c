/*
 * Builds a row of square color swatches, one per entry in a fixed color table, with weighted
 * spacer views between them, and lets a touch choose a color for the current item. The work
 * happens in dispatchTouchEvent. After the normal dispatch, each down or move point is hit-tested
 * against the swatches, and the chosen swatch's color is written to the item when it differs from
 * the cached selection. refresh keeps that cache in step with the item's own color.
 */
package com.raltetec.android.namecard.maker.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;

import java.util.ArrayList;

public final class ColorPaletteView extends ItemPaletteRow implements
		View.OnTouchListener {

	/**
	 * A swatch's tag is an index into this array, so the array's order decides which color each
	 * swatch stands for.
	 */
	private final int[] colors = new int[] { Color.rgb(0x25, 0x1e, 0x1c),
			Color.rgb(0x9e, 0x9e, 0x9f), Color.rgb(0xff, 0xff, 0xff),
			Color.rgb(0xc5, 0x00, 0x18), Color.rgb(0x12, 0x55, 0xa3),
			Color.rgb(0x00, 0x98, 0x4b), Color.rgb(0xf1, 0xcf, 0x00),
			Color.rgb(0x65, 0xb7, 0xec), Color.rgb(0xd6, 0x85, 0xb0),
			Color.rgb(0x5c, 0x1d, 0x82), Color.rgb(0xd7, 0x81, 0x13),
			Color.rgb(0x73, 0x44, 0x00) };

	private ArrayList<IconImageView> dividers;

	public ColorPaletteView(ActivityLayoutConfig config) {
		super(config);
		this.setId(16000);
		dividers = new ArrayList<IconImageView>(colors.length);

		// Spacers go only before swatches after the first. With 12 colors the row holds 12
		// swatches and 11 weight-1 spacers that split any leftover width evenly.
		for (int i = 0, n = colors.length; i < n; i++) {
			if (i != 0) {
				final IconImageView divider = new IconImageView(layoutContext);
				final LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				dividerLayoutParams.weight = 1;
				this.addView(divider, dividerLayoutParams);
			}
			
			int color = colors[i];

			final TaggedIconButton colorButton = new TaggedIconButton(layoutContext);
			// dispatchTouchEvent reads this tag back and looks up colors[tag].
			colorButton.tag = i;
			colorButton.setOnTouchListener(this);
			// The entry equal to Color.WHITE (an exact ARGB match) gets a framed drawable resource
			// instead of a plain color fill.
			if (color == Color.WHITE) {
				colorButton.setBackgroundResource(R.drawable.design_palette_color_whiteframe);
			} else {
				colorButton.setBackgroundColor(color);
			}
			final int cellSize = layoutContext.resources.getDimensionPixelSize(R.dimen.design_palette_color_cell_size);
			colorButton.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));
			this.addView(colorButton);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	private int selectedColor;

	/**
	 * Caches the item's color so dispatchTouchEvent can skip redundant writes; with no item, the
	 * earlier cached value stays.
	 */
	@Override
	protected void refresh() {
		if (item != null) {
			selectedColor = item.getColor();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children still see the event first, but the result becomes true whenever an item is set,
		// so the row keeps receiving the rest of the gesture after ACTION_DOWN.
		boolean handled = super.dispatchTouchEvent(ev);

		if (item != null) {
			int action = ev.getAction();
			// Event coordinates are in this view's space, which is the same parent space
			// getHitRect reports for each child.
			int x = (int) ev.getX();
			int y = (int) ev.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Spacers fail the type check and are skipped, and the first swatch whose
				// rectangle holds the point ends the search.
				for (int i = 0, n = this.getChildCount(); i < n; i++) {
					final View buttonCandidate = this.getChildAt(i);
					if (buttonCandidate != null && buttonCandidate instanceof TaggedIconButton) {
						TaggedIconButton button = (TaggedIconButton) buttonCandidate;
						button.getHitRect(hitRect);
						if (hitRect.contains(x, y)) {
							int buttonColor = colors[button.tag];
							// Dragging across one swatch calls setColor once, on entry; moving on
							// to a second swatch calls it once more.
							if (buttonColor != selectedColor) {
								selectedColor = buttonColor;
								item.setColor(buttonColor);
							}
							break;
						}
					}
				}
				break;
			}

			handled = true;
		}

		return handled;
	}

	/**
	 * Reused across events; each getHitRect call overwrites it.
	 */
	private final Rect hitRect = new Rect();

}
