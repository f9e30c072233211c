/*
 * Turns a rendered card bitmap into a share. It optionally rescales the bitmap and encodes it in
 * the format of shareType, wrapping it in a print layout stream for a print share. It then stores
 * the bytes in the blob store and either hands the key to a tile screen or sends an ACTION_SEND
 * intent with a temporary provider URI. TempShareListener sets shareType and scale before
 * attaching this callback to the renderer. Both follow-ups are posted to the designer's root
 * layout, so they run later on the UI thread after the loading dialog is dismissed.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.content.Intent;
import android.graphics.Bitmap;

import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.IntPair;
import com.raltetec.android.namecard.maker.model.ShareType;
import com.raltetec.android.namecard.maker.provider.CardImageProvider;
import com.raltetec.android.namecard.maker.render.BitmapCallback;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.util.LocaleUtils;
import com.raltetec.android.namecard.maker.util.MimeTypes;
import com.raltetec.android.namecard.maker.util.PrintLayoutStream;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public final class ShareBitmapCallback
extends BitmapCallback {
	final DesignerFragment designer;

	/**
	 * Resize factor, where null keeps the rendered size.
	 */
	public Float scale;
	/**
	 * Chooses both the encoding and the follow-up, and is PNG unless set otherwise.
	 */
	public ShareType shareType = ShareType.PNG;

	public ShareBitmapCallback(DesignerFragment designer) {
		super(true);
		this.designer = designer;
	}

	@Override
	public final void onBitmapReady(CardBodyData cardBodyData, Bitmap bitmap) {
		if(bitmap == null) {
			designer.dismissLoading();
			DesignerFragment.postMessage(designer, designer.components.resources.getString(R.string.diag_prog_msg_writing_temporary_failed));
			return;
		}

		Bitmap.CompressFormat fmt = shareType.format;
		String imageKey;
		try {
			// resize
			if(this.scale != null) {
				float ratio = this.scale.floatValue();
				// Example: with a scale of 0.5 a 1000 x 600 bitmap becomes 500 x 300. Sizes are
				// rounded to the nearest pixel, and filtering is on.
				bitmap = Bitmap.createScaledBitmap(bitmap,
						Math.round(bitmap.getWidth() * ratio),
						Math.round(bitmap.getHeight() * ratio),
						true);
			}

			// store as blob
			ByteArrayOutputStream stream;
			// The row byte count is only the starting buffer size, and the stream grows as needed.
			stream = new ByteArrayOutputStream(bitmap.getRowBytes());
			OutputStream outStream = null;

			switch(shareType) {
			case PRINT:
				// layouting
				IntPair spec = PrintLayoutStream.scaleDimensions(
						LocaleUtils.normalizeLanguage(designer.cardData.getLocale()),
						bitmap.getWidth(), bitmap.getHeight());
				// When scaleDimensions returns null, the plain encoded image is stored without a
				// print layout.
				if(spec != null) {
					outStream = new PrintLayoutStream(stream,
							spec.getFirst(),
							spec.getSecond());
				}
				break;

			default:
				break;
			}

			// The bytes pass through the print layout stream when one was made and go straight
			// into the buffer otherwise; either way, the buffer holds what gets stored.
			bitmap.compress(fmt, 100, outStream != null ? outStream : stream);
			imageKey = BlobStore.getInstance(designer.components.activity).storeBytes(1, stream.toByteArray());
			stream.close();
		}
		catch(Throwable e) {
			imageKey = null;
		}

		// A failed store ends like a missing bitmap: the dialog goes and the failure is shown.
		if(imageKey == null) {
			designer.dismissLoading();
			DesignerFragment.postMessage(designer, designer.components.resources.getString(R.string.diag_prog_msg_writing_temporary_failed));
			return;
		}

		if(shareType == ShareType.PRINT_TILE) {
			// The stored card is tiled on the A4 sheet as the other share screens do.
			designer.dismissLoading();
			designer.rootLayout.post(new ShareTileRunnable(this, imageKey));
			return;
		}

		// use the key in tmp share
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// The MIME type follows the compress format, so it matches the encoded bytes.
		shareIntent.setType(MimeTypes.toMimeType(fmt));
		shareIntent.putExtra(Intent.EXTRA_STREAM,
				CardImageProvider.buildTempUri(designer.components.activity, fmt, imageKey));
		designer.dismissLoading();

		designer.rootLayout.post(new ShareIntentRunnable(
				this,
				shareIntent));
	}
}
