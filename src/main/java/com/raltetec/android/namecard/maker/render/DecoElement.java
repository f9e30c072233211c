/*
 * A square decoration element whose DecoItem holds a file name, which is used to look up a
 * DecoPicture and draw it scaled into the element. applyData and toItemData carry the name between
 * the item and DecoItemData. loadPicture resolves the name through DecoPicture's map and loads its
 * bitmaps, and drawExtra picks one size fragment and scales it to fit. moveBounds keeps width and
 * height equal, and duplicate adds an offset copy to layer 0 through CardView.addItem.
 */
package com.raltetec.android.namecard.maker.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.CardItemData;
import com.raltetec.android.namecard.maker.model.DecoItemData;
import com.raltetec.android.namecard.maker.model.DecoPicture;
import com.raltetec.android.namecard.maker.util.GridRect;
import com.raltetec.android.namecard.maker.util.StringUtils;

import java.util.List;

/**
 * Decoration item whose DecoItem holds the decoration file name; the picture is looked up and
 * drawn scaled into the item bounds.
 */
public final class DecoElement extends CardElement {

	private DecoPicture picture;

	private final Paint paint = new Paint();

	protected DecoElement(final CardView view,
			final int left, final int top, final int width, final int height) {
		super(view, left, top, width, height);
		this.handler.resetMask();
	}

	@Override
	public final CardItemData toItemData(final Context context) {
		// save deco file name
		final DecoItemData data = (DecoItemData) super.toItemData(context);
		// Saving the DecoItem's file name lets applyData restore the same picture.
		data.setDecoFileName(((DecoItem) this.item).getFileName());
		return data;
	}

	@Override
	protected final GridRect createBounds() {
		return new GridRect(this.owner.host.shadowOffset.x,
				this.owner.host.shadowOffset.y, false);
	}

	/**
	 * Adds a copy shifted right and down by shift + 10 on both axes; for a shift of 200 every edge
	 * moves by 210.
	 */
	final void duplicate(final int shift) {
		final int left = Math.round(this.bounds.getLeft());
		final int top = Math.round(this.bounds.getTop());
		final int right = Math.round(this.bounds.getRight());
		final int bottom = Math.round(this.bounds.getBottom());
		// The extra 10 keeps a shift of zero from placing the copy exactly over the original.
		final int offset = shift + 10;
		final DecoElement item = new DecoElement(this.owner,
				left + offset, top + offset, right + offset, bottom + offset);
		((DecoItem) this.item)
				.copyStateTo((DecoItem) item.getItem());
		this.owner.addItem(item);
	}

	@Override
	protected final void drawExtra(final Canvas c, final int mode,
			final float w, final float h) {
		super.drawExtra(c, mode, w, h);

		// draw loaded bitmap
		Bitmap bitmap = null;
		if (this.picture != null) {
			final List<DecoPicture.DecoPictureFragment> fragments = this.picture
					.getFragments();
			if (fragments != null) {
				// The target is the element's shorter side, rounded; for w=120.4 and h=80.6 it is
				// 81. The first fragment whose size reaches it is chosen.
				final int specifiedSize = Math.round(Math.min(w, h));
				DecoPicture.DecoPictureFragment fragment = null;
				int i, count = fragments.size();
				for (i = 0; i < count; ++i) {
					fragment = fragments.get(i);
					// If no fragment is large enough, the loop ends with fragment holding the last
					// fragment, so the largest one is used.
					if (fragment.getSize() >= specifiedSize) {
						break;
					}
				}
				if (fragment == null && count > 0) {
					fragment = fragments.get(count - 1);
				}
				if (fragment != null) {
					bitmap = fragment.getBitmap(this.owner.host.context.activity,
							this.picture.getFileName(), this.owner.host.bitmapCache);
				}
			}
		}
		if (bitmap != null) {
			// The smaller ratio fits the whole bitmap inside w by h while keeping its aspect; a
			// 128x128 bitmap in a 100x100 item gets 0.78125 and is drawn from the top-left corner.
			// The save and restore keep this scale from affecting later drawing.
			final float scale = Math.min(h / bitmap.getHeight(), w
					/ bitmap.getWidth());
			final int canvasState = c.save();
			c.scale(scale, scale);
			c.drawBitmap(bitmap, 0, 0, this.paint);
			c.restoreToCount(canvasState);
		}
	}

	@Override
	public final void applyData(final CardBodyData cardBodyData,
			float xScale, float yScale, final CardItemData itemData) {
		super.applyData(cardBodyData, xScale, yScale, itemData);
		// Data of any other type leaves the file name unchanged. The picture itself only changes
		// when loadPicture runs, because drawExtra reads only the field that loadPicture sets.
		if (itemData instanceof DecoItemData) {
			final DecoItemData decoData = (DecoItemData) itemData;
			((DecoItem) this.item).setFileName(decoData.getDecoFileName());
		}
	}

	@Override
	protected final boolean moveBounds(final int mode, final int hitState,
			final float[] delta) {
		if (super.moveBounds(mode, hitState, delta)) {
			// force square
			if (Math.abs(delta[0]) > Math.abs(delta[1])) {
				this.bounds.setHeight(this.bounds.getWidth());
			} else {
				this.bounds.setWidth(this.bounds.getHeight());
			}
			return true;
		}
		return false;
	}

	@Override
	final void reset() {
		super.reset();
	}

	final void loadPicture() {
		final String name = ((DecoItem) this.item).getFileName();
		// The old picture is dropped first, so a blank or unknown name leaves the element drawing
		// only what the base class draws.
		this.picture = null;
		if (!StringUtils.isBlank(name)) {
			this.picture = DecoPicture.getMap().get(name);
			if (this.picture != null) {
				this.picture.loadBitmap(this.owner.host.context.activity,
						this.owner.host.bitmapCache);
			}
		}
	}

	@Override
	public final boolean isActive() {
		return super.isActive();
	}

	@Override
	protected final CardItemData createItemData() {
		return new DecoItemData();
	}

	@Override
	public final ElementState getItem() {
		return super.getItem();
	}

	@Override
	protected final ElementState createItem() {
		return new DecoItem(this);
	}
}
