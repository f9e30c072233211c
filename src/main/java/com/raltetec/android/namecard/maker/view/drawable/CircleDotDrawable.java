/*
 * Draws a fixed 16 by 16 pixel badge: a filled circle in one opaque color with a white triangle
 * inside it. Alpha and color filter requests are ignored. The shapes sit at fixed canvas
 * coordinates rather than being placed from getBounds().
 */
package com.raltetec.android.namecard.maker.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class CircleDotDrawable extends Drawable {

	private final Paint circlePaint;
	private final Paint trianglePaint;

	public CircleDotDrawable() {
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(0xff44a0ae);
		circlePaint.setStyle(Paint.Style.FILL);
		trianglePaint = new Paint();
		trianglePaint.setAntiAlias(true);
		trianglePaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void draw(Canvas canvas) {
		// Center (8, 8) with radius 8 fills the 16-pixel intrinsic box from edge to edge.
		canvas.drawCircle(8f, 8f, 8f, circlePaint);
		// vertexCount counts floats, so the six values form three points, (11,2), (2,8) and
		// (11,14): one triangle whose tip points left. Every vertex color is opaque white.
		canvas.drawVertices(Canvas.VertexMode.TRIANGLES, 3 * 2, new float[] {11f, 2f, 2f, 8f, 11f, 14f}, 0, null, 0, new int[] {0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff}, 0, null,
				0, 0, trianglePaint);
	}

	@Override
	public int getIntrinsicWidth() {
		return 16;
	}

	@Override
	public int getIntrinsicHeight() {
		return 16;
	}

}
