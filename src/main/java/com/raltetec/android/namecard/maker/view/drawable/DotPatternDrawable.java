/*
 * Builds a horizontally repeating pattern in which the dot image appears once in every span of
 * four dot widths. create first measures the dot, then allocates a transparent tile four times as
 * wide. It draws the dot at the tile's left edge and wraps the tile in a drawable set to repeat
 * along x.
 */
package com.raltetec.android.namecard.maker.view.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.raltetec.android.namecard.maker.R;

public final class DotPatternDrawable extends BitmapDrawable {

	private DotPatternDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public static DotPatternDrawable create(Resources res) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without loading pixels, and these size
		// the tile; a 5-pixel-wide dot gives a 20-pixel tile.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, R.drawable.fontlist_dot, options);
		// ドット画像の4倍幅のビットマップに1つだけ描き、横方向に繰り返す
		Bitmap tileBitmap = Bitmap.createBitmap(options.outWidth * 4, options.outHeight, Bitmap.Config.ARGB_8888);
		// Reset so the same options object now decodes the actual pixels.
		options.inJustDecodeBounds = false;

		Paint paint = new Paint();
		Canvas canvas = new Canvas(tileBitmap);
		Bitmap dotBitmap = BitmapFactory.decodeResource(res, R.drawable.fontlist_dot, options);
		canvas.drawBitmap(dotBitmap, 0, 0, paint);

		DotPatternDrawable dotDrawable = new DotPatternDrawable(res, tileBitmap);
		// Only the x axis is set to repeat.
		dotDrawable.setTileModeX(Shader.TileMode.REPEAT);
		return dotDrawable;
	}

}
