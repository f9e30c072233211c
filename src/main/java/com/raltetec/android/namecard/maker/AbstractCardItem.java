/*
 * Base for sliding panels whose view is a PalettePanel editing one ElementControl item. The item
 * is kept in a field, so setItem works before the view exists, and show() hands it to the view
 * after a successful super.show(). createLayoutParams spans the container's full width and anchors
 * the panel to the bottom edge when isSlideUp() is true, otherwise to the top.
 */
package com.raltetec.android.namecard.maker;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raltetec.android.namecard.maker.render.ElementControl;
import com.raltetec.android.namecard.maker.view.PalettePanel;

public abstract class AbstractCardItem<T extends ElementControl> extends
		SlidePanel<PalettePanel<T>> {

	private T item;

	public AbstractCardItem(ActivityLayoutConfig context, ViewGroup container) {
		super(context, container);
	}

	public final <S extends ElementControl> void setItem(S item) {
		// Unchecked cast; an item of the wrong type fails only when the view uses it.
		this.item = (T) item;
		if (view != null) {
			view.setItem(this.item);
		}
	}

	@Override
	public final boolean show() {
		boolean result = super.show();
		// When the superclass declines to show, neither the frame side nor the item is applied.
		if (result && (view != null)) {
			view.setFrameAtBottom(isSlideUp());
			if (item != null) {
				view.setItem(item);
			}
		}
		return result;
	}

	protected final RelativeLayout.LayoutParams createLayoutParams() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(isSlideUp() ? RelativeLayout.ALIGN_PARENT_BOTTOM
				: RelativeLayout.ALIGN_PARENT_TOP);
		return layoutParams;
	}
}
