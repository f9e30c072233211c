/*
 * Wraps another drawable and paints it turned by a quarter-turn angle inside this drawable's
 * bounds. For 90 and 270 it swaps intrinsic width and height, so layouts size it for the turned
 * shape. The wrapped drawable keeps fixed bounds at its own intrinsic size, and draw moves and
 * rotates the canvas so that box lands in this drawable's bounds. Alpha, color filter and opacity
 * pass straight through.
 */
package com.raltetec.android.namecard.maker.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class RotatedDrawable extends Drawable {

	private final Drawable drawable;
	private int rotation = 0;
	
	/**
	 * Constructor
	 * 
	 * @param drawable 回転して描画する Drawable
	 */
	public RotatedDrawable(Drawable drawable) {
		super();
		this.drawable = drawable;
		// Set once here; draw relies on these bounds and never changes them.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	/**
	 * 回転角度を設定します。
	 * 
	 * @param rotation 回転角度
	 */
	public void setRotation(int rotation) {
		// Only 90, 180 and 270 get a compensating shift in draw and a swapped intrinsic size; any
		// other value rotates with no shift.
		this.rotation = rotation;
	}
	
	@Override
	public void setAlpha(int alpha) {
		drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		drawable.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return drawable.getOpacity();
	}

	@Override
	public void draw(Canvas canvas) { 
		Rect bounds = getBounds();
		int state = canvas.save();
		canvas.clipRect(bounds);
		canvas.translate(bounds.left, bounds.top);
		canvas.rotate(rotation);
		// Rotating about the top-left corner swings the image out of the box, and each shift
		// brings it back. For 90 with bounds 40 wide: wrapped point (0,0) ends at (40,0) and
		// (0,40) ends at (0,0).
		switch (rotation) {
		case 90:
			canvas.translate(0, -bounds.width());
			break;
		case 180:
			canvas.translate(-bounds.width(), -bounds.height());
			break;
		case 270:
			canvas.translate(-bounds.height(), 0);
			break;
		}
		drawable.draw(canvas);	
		// Restores the clip and transform so later drawing on the canvas is unaffected.
		canvas.restoreToCount(state);
	}

	@Override
	public int getIntrinsicWidth() {
		switch (rotation) {
		case 90:
		case 270:
			return drawable.getIntrinsicHeight();
		default:
			return drawable.getIntrinsicWidth();
		}
	}

	@Override
	public int getIntrinsicHeight() {
		switch (rotation) {
		case 90:
		case 270:
			return drawable.getIntrinsicWidth();
		default:
			return drawable.getIntrinsicHeight();
		}
	}
	
}
