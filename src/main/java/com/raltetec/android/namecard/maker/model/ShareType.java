/*
 * Share and print targets, each with the Bitmap compression format it uses; both print targets use
 * PNG.
 */
package com.raltetec.android.namecard.maker.model;

import android.graphics.Bitmap.CompressFormat;

public enum ShareType {
	PNG(CompressFormat.PNG), JPEG(CompressFormat.JPEG), PRINT(CompressFormat.PNG), PRINT_TILE(CompressFormat.PNG);

	public final CompressFormat format;

	private ShareType(CompressFormat format) {
		this.format = format;
	}
}
