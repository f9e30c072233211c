/*
 * Turns gestures into selection, dragging and tap actions on the card's elements, sharing the
 * current selection through CardView.activeItem. Each handler first maps the event from screen
 * space into unscaled card space, then subtracts cardRect's top-left corner to get coordinates
 * relative to the card. onDown chooses the item; scroll, tap and long-press events then go to that
 * item and drop it once it reports itself inactive.
 */
package com.raltetec.android.namecard.maker.render;

import android.view.MotionEvent;

import com.raltetec.android.namecard.maker.util.GestureListener;

final class CardTouchListener implements GestureListener {

	private CardView card;

	CardTouchListener(final CardView view) {
		this.card = view;
	}

	/**
	 * Undoes the camera pan and then its zoom, rewriting the event in place. With offset (50,20)
	 * and scale 2, a touch at (250,120) becomes (100,50).
	 */
	private void toCardCoordinates(final MotionEvent event) {
		final float scale = this.card.camera.getScale();
		event.setLocation((event.getX() - this.card.camera.getOffsetX())
				/ scale, (event.getY() - this.card.camera.getOffsetY()) / scale);
	}

	@Override
	public final boolean onDown(final MotionEvent event) {
		this.toCardCoordinates(event);
		final float ptX = event.getX();
		final float ptY = event.getY();
		// A touch on the item that is already active keeps it selected; any other touch deselects
		// it before the search below.
		if (this.card.activeItem != null) {
			final boolean hitTest = this.card.activeItem.hitTest(ptX
					- this.card.cardRect.left, ptY - this.card.cardRect.top);
			if (hitTest && this.card.activeItem.isActive()) {
				// this item has selected, and just selecting...
				return true;
			}
			this.card.activeItem.deactivate();
			this.card.activeItem = null;
		}
		CardElement<?> item;
		final CardView view = this.card;
		int j;
		int k;
		item = null;
		final float cardX = ptX - view.cardRect.left;
		final float cardY = ptY - view.cardRect.top;
		// Searches layers from last to first, and within each layer from the last added item to
		// the first, so the item drawn on top wins. If nothing is hit, activeItem ends up null,
		// and a hit item is stored without calling setMode.
		j = view.layers.size() - 1;
		do {
			if (j < 0) {
				break;
			}
			final ItemList ls = view.layers.get(j);
			k = ls.items.size() - 1;
			do {
				if (k < 0) {
					// Resetting to null makes the outer loop move on to the next lower layer.
					item = null;
					break;
				}
				item = ls.items.get(k);
				if (item.hitTest(cardX, cardY)) {
					break;
				}
				--k;
			} while (true);
			if (item != null) {
				break;
			}
			--j;
		} while (true);
		this.card.activeItem = item;
		return true;
	}

	@Override
	public final boolean onScroll(final MotionEvent downEvent, final MotionEvent moveEvent,
			final float distanceX, final float distanceY) {
		this.toCardCoordinates(downEvent);
		this.toCardCoordinates(moveEvent);
		final float scale = this.card.camera.getScale();
		boolean action;
		if (this.card.activeItem != null) {
			// Screen distances are divided by the zoom and negated before dragTo; at scale 2, a
			// distanceX of 10 becomes -5.
			action = this.card.activeItem.dragTo(-(distanceX / scale),
					-(distanceY / scale));
			if (!this.card.activeItem.isActive()) {
				this.card.activeItem = null;
			}
		} else if (this.card.camera.getScale() > 1) {
			action = true;
			this.card.camera.translate(-distanceX, -distanceY);
		} else {
			action = true;
		}
		return action;
	}

	@Override
	public final boolean onSingleTapUp(final MotionEvent event) {
		boolean action = false;
		if (this.card.activeItem != null) {
			this.toCardCoordinates(event);
			final float cardX = event.getX() - this.card.cardRect.left;
			final float cardY = event.getY() - this.card.cardRect.top;
			action = this.card.activeItem.moveTo(cardX, cardY);
			if (!this.card.activeItem.isActive()) {
				this.card.activeItem = null;
			}
		}
		return action;
	}

	@Override
	public final void onLongPress(final MotionEvent event) {
		if (this.card.activeItem != null) {
			this.toCardCoordinates(event);
			final float cardX = event.getX() - this.card.cardRect.left;
			final float cardY = event.getY() - this.card.cardRect.top;
			// notify the press held on the item
			this.card.activeItem.release(cardX, cardY);
			if (!this.card.activeItem.isActive()) {
				this.card.activeItem = null;
			}
		}
	}
}
