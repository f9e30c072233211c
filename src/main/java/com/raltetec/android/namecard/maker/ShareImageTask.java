/*
 * Cancellable task that prepares a stored card image for sharing and sends it with an ACTION_SEND
 * intent. The constructor shows a loading dialog at once. compute() decodes the image stored under
 * cacheKey and optionally scales it. PRINT wraps the output in a PrintLayoutStream, and PRINT_TILE
 * lays copies of the card onto a sheet with cut marks. The result is compressed into BlobStore,
 * and a temporary URI is returned. onSuccess shares that URI, onError shows a message, and
 * onFinished closes the dialog.
 */
package com.raltetec.android.namecard.maker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextPaint;

import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.IntPair;
import com.raltetec.android.namecard.maker.model.ShareType;
import com.raltetec.android.namecard.maker.provider.CardImageProvider;
import com.raltetec.android.namecard.maker.util.CancellableTask;
import com.raltetec.android.namecard.maker.util.MimeTypes;
import com.raltetec.android.namecard.maker.util.PrintLayoutStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ShareImageTask extends CancellableTask {

	private final RelativeActivityBase activity;
	private final String paperSize;
	private final String cacheKey;
	private final ShareType shareType;
	private final Float scale;

	private final LoadingDialog progressDialog;

	public ShareImageTask(ActivityLayoutConfig context, RelativeActivityBase activity,
			String paperSize, String cacheKey, ShareType shareType, Float scale) {
		this.activity = activity;
		this.paperSize = paperSize;
		this.cacheKey = cacheKey;
		this.shareType = shareType;
		this.scale = scale;
		// Building the task shows the dialog immediately; only onFinished dismisses it.
		this.progressDialog = new LoadingDialog(context);
		this.progressDialog.setMessage(R.string.diag_prog_msg_writing_temporary);
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
	}

	@Override
	protected final void onFinished() {
		super.onFinished();
		progressDialog.dismiss();
	}

	@Override
	protected final void onSuccess(Object result) {
		Uri uri = (Uri) result;
		if (uri != null) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType(MimeTypes.toMimeType(shareType.format));
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			try {
				activity.startActivity(shareIntent);
			} catch (ActivityNotFoundException e) {
				// no application can receive the shared image
			}
		}
	}

	@Override
	protected final void onError(Throwable e) {
		super.onError(e);
		if (e instanceof OutOfMemoryError) {
			activity.showMessage(R.string.error_outofmemry);
		} else {
			activity.showMessage(R.string.diag_prog_msg_writing_temporary_failed);
		}
	}

	@Override
	protected final Object compute() throws IOException {
		BlobStore store = BlobStore.getInstance(activity);
		String path = store.getDataPath(cacheKey);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inDither = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A scale of 1 keeps the decoded size; for example, 0.5 turns 1000x600 into a filtered
		// 500x300.
		if (scale != 1.0f) {
			bitmap = Bitmap.createScaledBitmap(bitmap,
					Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale),
					true);
		}
		// The buffer is presized to the raw 4-bytes-per-pixel size of the image.
		ByteArrayOutputStream out = new ByteArrayOutputStream(
				bitmap.getWidth() * bitmap.getHeight() * 4);
		OutputStream outs;
		switch (shareType) {
		default:
			outs = null;
			break;
		case PRINT: {
			// If the paper size yields no dimensions, the plain image is written without the print
			// wrapper.
			IntPair size = PrintLayoutStream.scaleDimensions(paperSize,
					bitmap.getWidth(), bitmap.getHeight());
			if (size != null) {
				outs = new PrintLayoutStream(out, size.getFirst(), size.getSecond());
			} else {
				outs = null;
			}
		}
			break;
		case PRINT_TILE: {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// A portrait card is laid out as landscape: width and height swap here, and each tile
			// is rotated when drawn.
			boolean rotate = (height > width);
			if (rotate) {
				int t = width;
				width = height;
				height = t;
			}
			IntPair size = PrintLayoutStream.scaleDimensions(paperSize,
					width, height);
			if (size != null) {
				outs = new PrintLayoutStream(out, size.getFirst(), size.getSecond());

				// swidth and sheight act as pixels per centimetre, since the sheet measures 21.0
				// by 29.7 of them.
				float swidth = size.getFirst() / 100.0f;
				float sheight = size.getSecond() / 100.0f;
				// A4 sheet, 21.0 x 29.7 cm
				int pWidth = (int) (21.0f * swidth);
				int pHeight = (int) (29.7f * sheight);
				// The margins are 1 cm on every side.
				int eLeft = Math.round(1.0f * swidth);
				int eTop = Math.round(1.0f * sheight);
				int eRight = eLeft;
				int eBottom = eTop;

				// Whole tiles that fit inside the margins. For example, pWidth 2100, margins of
				// 100 and a card width of 910 give count (2100-200)/910 = 2.
				int count = ((pWidth - eLeft - eRight) / width);
				int rows = ((pHeight - eTop - eBottom) / height);
				// Half the leftover space centres the grid, e.g. (2100 - 2*910) >> 1 = 140; the
				// shift binds more loosely than the minus.
				int sx = pWidth - count * width >> 1;
				int sy = pHeight - rows * height >> 1;
				Bitmap printBmp = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);

				Paint paint = new Paint();
				paint.setStrokeWidth(0.0f);
				paint.setColor(0xff999999);

				// tile the card over the sheet and draw cut marks in the margins
				Canvas printCanvas = new Canvas(printBmp);
				printCanvas.drawColor(Color.WHITE);
				int saveCount = printCanvas.save();
				printCanvas.translate(sx, 0);
				for (int i = 0; i < count; ++i) {
					// Cut marks stop markGap pixels short of the tiles, leaving a gap so they do not
					// touch the card edges.
					final int markGap = 9;
					// Two-pixel-wide marks on both column edges run from the sheet top down to
					// markGap above the first tile; the origin is the column's top-left.
					printCanvas.drawLine(-1, 0, -1, sy - markGap, paint);
					printCanvas.drawLine(0, 0, 0, sy - markGap, paint);
					printCanvas.drawLine(width - 1, 0, width - 1, sy - markGap, paint);
					printCanvas.drawLine(width, 0, width, sy - markGap, paint);

					int saveCount0 = printCanvas.save();
					printCanvas.translate(0, sy);
					for (int j = 0; j < rows; ++j) {
						// Horizontal marks at each tile's top and bottom edges go in the left
						// margin for the first column and the right margin for the last; a single
						// column gets only left marks.
						if (i == 0) {
							printCanvas.drawLine(-markGap, -1, -sx, -1, paint);
							printCanvas.drawLine(-markGap, 0, -sx, 0, paint);
							printCanvas.drawLine(-markGap, height - 1, -sx, height - 1, paint);
							printCanvas.drawLine(-markGap, height, -sx, height, paint);
						} else if (i == count - 1) {
							printCanvas.drawLine(width + markGap, -1, pWidth, -1, paint);
							printCanvas.drawLine(width + markGap, 0, pWidth, 0, paint);
							printCanvas.drawLine(width + markGap, height - 1, pWidth, height - 1, paint);
							printCanvas.drawLine(width + markGap, height, pWidth, height, paint);
						}
						int saveCount1 = printCanvas.save();
						// The translate runs first and the 270° turn second, so the portrait
						// bitmap's point (x, y) lands at (y, height - x), filling the landscape
						// tile.
						if (rotate) {
							printCanvas.rotate(270.0f);
							printCanvas.translate(-height, 0);
						}
						printCanvas.drawBitmap(bitmap, 0, 0, paint);
						printCanvas.restoreToCount(saveCount1);
						printCanvas.translate(0, height);
					}
					// After the row translations the origin is at the grid's bottom, so these
					// marks run from markGap below the last tile to the sheet's bottom edge.
					printCanvas.drawLine(-1, markGap, -1, pHeight, paint);
					printCanvas.drawLine(0, markGap, 0, pHeight, paint);
					printCanvas.drawLine(width - 1, markGap, width - 1, pHeight, paint);
					printCanvas.drawLine(width, markGap, width, pHeight, paint);
					printCanvas.restoreToCount(saveCount0);
					printCanvas.translate(width, 0);
				}
				printCanvas.restoreToCount(saveCount);
				bitmap = printBmp;

				// The footer text fits the space below the grid, taken as sy, minus two
				// quarter-centimetre insets, and is capped at 0.35 cm; it is drawn only when this
				// exceeds 7 px.
				final float textInset = 0.25f * sheight;
				float availFs = sy - textInset * 2.0f;
				float maxFs = 0.35f * sheight;
				float fontSize = Math.min(availFs, maxFs);
				if (fontSize > 7.0f) {
					TextPaint textPaint = new TextPaint();
					textPaint.setColor(Color.BLACK);
					textPaint.setTextSize(fontSize);
					String text = "by info@cardstudio.example";
					float textWidth = textPaint.measureText(text);
					float marginX = 0.25f * swidth;
					// The text is right-aligned a quarter centimetre inside the grid's right edge,
					// with its descent just above the bottom inset.
					float left = pWidth - sx - marginX - textWidth;
					float baseLine = pHeight - textInset - textPaint.descent();
					printCanvas.drawText(text, left, baseLine, textPaint);
				}
			} else {
				outs = null;
			}
		}
			break;
		}
		// When a PrintLayoutStream was built, it wraps out, so in every case the encoded bytes end
		// up in out.
		bitmap.compress(shareType.format, 100, (outs != null) ? outs : out);
		// The encoded bytes go to BlobStore, and the returned key names the temporary URI.
		String key = BlobStore.getInstance(activity).storeBytes(1, out.toByteArray());
		out.close();
		return CardImageProvider.buildTempUri(activity, shareType.format, key);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
