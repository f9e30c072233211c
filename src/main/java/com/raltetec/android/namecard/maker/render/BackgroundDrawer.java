/*
 * Draws the card's drop shadow and its background, which is either a decoded image or a white
 * fill, and keeps the renderer's foreground color in step with the chosen background.
 * applyCardData and setBackground choose an image key and color, and loadImage decodes the stored
 * file only when the key differs from the one already loaded. draw then paints the shadow outside
 * the card area, followed by the image or fill inside it.
 */
package com.raltetec.android.namecard.maker.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.BackgroundData;
import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.util.StringUtils;

final class BackgroundDrawer {

	private final CardView card;
	private final Drawable shadowDrawable;
	private final Paint fillPaint;

	private Drawable backgroundDrawable;
	private String imageKey;

	public BackgroundDrawer(final CardView view) {
		this.card = view;
		this.fillPaint = new Paint(this.card.host.fillPaint);
		// default body color if image is not set
		this.fillPaint.setColor(Color.WHITE);
		this.shadowDrawable = this.card.host.shadowDrawable.mutate();
	}

	private void loadImage(final String key) {
		if (this.imageKey != null && this.imageKey.equals(key)) {
			// image has not changed
			return;
		}
		// Both fields are cleared before decoding, so a blank key, an unresolved path or a failed
		// decode leaves no image and draw falls back to the white fill; a later call with the same
		// key then retries.
		this.imageKey = null;
		this.backgroundDrawable = null;
		final String path;
		Bitmap bmp = null;
		if (!StringUtils.isBlank(key)
				&& StringUtils.isNotBlank(path = BlobStore.getInstance(
						this.card.host.context.activity).getDataPath(key))) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// The file is decoded at its stored pixel size, without density scaling.
			options.inScaled = false; // disable scaling
			bmp = BitmapFactory.decodeFile(path, options);
		}
		if (bmp != null) {
			this.imageKey = key;
			this.backgroundDrawable = new BitmapDrawable(bmp);
		}
	}

	public final String getImageKey() {
		return this.imageKey;
	}

	/**
	 * The shadow is the card rect shifted by shadowPadding, with the card area itself cut out. For
	 * a rect of 0,0,100,60 and padding (4,4), the clip keeps 4..104 by 4..64 minus 0..100 by
	 * 0..60, so only the right and bottom strips show; restoreToCount drops that clip and
	 * translation before the background is drawn.
	 */
	final void draw(final Canvas c, final RectF rectBounds) {
		int l = this.card.host.shadowPadding.x;
		int t = this.card.host.shadowPadding.y;
		// clip all area that will be filled later, take shadow into consideration
		int saved = c.save();
		c.translate(l, t);
		c.clipRect(rectBounds);
		c.translate(-l, -t);
		c.clipRect(rectBounds, Region.Op.DIFFERENCE);
		c.translate(l, t);
		this.shadowDrawable.setBounds((int) rectBounds.left,
				(int) rectBounds.top, (int) rectBounds.right,
				(int) rectBounds.bottom);
		this.shadowDrawable.draw(c);
		c.restoreToCount(saved);
		if (this.backgroundDrawable != null) {
			this.backgroundDrawable.setBounds((int) rectBounds.left,
					(int) rectBounds.top, (int) rectBounds.right,
					(int) rectBounds.bottom);
			this.backgroundDrawable.draw(c);
		} else {
			c.drawRect(rectBounds, this.fillPaint);
		}
	}

	/**
	 * A null background clears the image and leaves the current foreground color unchanged.
	 */
	public final void setBackground(final BackgroundData background) {
		if (background == null) {
			this.loadImage(null);
		} else {
			// apply color
			this.card.host.setColor(background.getForeColor());
			this.loadImage(background.getImageKey());
		}
	}

	/**
	 * The background's key and color win; when its key is blank, the body's key and color replace
	 * both. Black is used when neither source exists. A null data object changes nothing.
	 */
	public final void applyCardData(final CardData data) {
		if (data != null) {
			CardBodyData body;
			BackgroundData background;
			String key = null;
			int color = Color.BLACK;
			if ((background = data.getBackgroundData()) != null) {
				// get background image key
				key = background.getImageKey();
				color = background.getForeColor();
			}
			if (StringUtils.isBlank(key)
					&& ((body = data.getCardBodyData()) != null)) {
				key = body.getBackgroundImageKey();
				color = body.getForeColor();
			}
			this.card.host.setColor(color);
			this.loadImage(key);
		}
	}
}
