/*
 * Adds an image picked by the user to the collection on a background loader. loadInBackground
 * reads the bitmap from the "URI" argument, rejects images that are too large, stores the image as
 * PNG bytes in the blob store and inserts a collection row that points at the returned key. Every
 * failure is thrown as a CodedException, where code 1 means too large and any other code means a
 * general failure, and onLoadError turns these into one of two messages. On success deliverResult
 * updates the owner's list, scrolls to the first item and confirms, while onLoadFinished hides the
 * owner's progress dialog.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.util.BaseAsyncLoader;
import com.raltetec.android.namecard.maker.util.CancelSignal;
import com.raltetec.android.namecard.maker.util.StringUtils;
import com.raltetec.android.namecard.maker.util.exception.CodedException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class ImageAddLoader
extends BaseAsyncLoader {
	private CollectionListFragment owner;
	private final BitmapFactory.Options decodeOptions =
			new BitmapFactory.Options();

	public ImageAddLoader(CollectionListFragment owner, Context context) {
		super(context);
		this.owner = owner;
		this.decodeOptions.inScaled = false;
		this.decodeOptions.inDither = false;
	}

	@Override
	protected final void onLoadFinished(Bundle args) {
		super.onLoadFinished(args);
		CollectionListFragment.dismissProgress(owner);
	}

	@Override
	protected final void deliverResult(Bundle args, Object result) {
		Bitmap bitmap = (Bitmap)result;
		super.deliverResult(args, bitmap);

		// A null result adds nothing, so the list is left as is and no message is shown.
		if(bitmap != null) {
			// onConfigChanged is called with the unchanged configuration so that the list picks up
			// the new row.
			owner.onConfigChanged(owner.components.resources.getConfiguration());
			if(owner.adapter.getCount() > 0) {
				owner.listView.setSelection(0);
			}
			CollectionListFragment.showMessage(owner, R.string.collection_add_succeeded);
		}
	}

	@Override
	protected final void onLoadError(Bundle args, Throwable error) {
		super.onLoadError(args, error);
		int messageRes;
		// Errors that are not a CodedException get the general message, just like code 0.
		switch(error instanceof CodedException ? ((CodedException) error).code : 0) {
		case 1:
			messageRes = R.string.collection_add_failed_on_toobig;
			break;

		default:
			messageRes = R.string.collection_add_failed;
			break;
		}

		CollectionListFragment.showMessage(owner, messageRes);
	}

	@Override
	protected final Object loadInBackground(Bundle args, CancelSignal signal)
	throws
	CodedException,
	IOException {
		// A cancelled load or a missing "URI" argument is reported as a general failure with code
		// 0.
		if(signal.isCancelled()
				|| args == null
				|| !args.containsKey("URI")) {
			throw new CodedException(0);
		}

		Uri uri = args.getParcelable("URI");
		Bitmap bitmap = MediaStore.Images.Media.getBitmap(owner.components.activity.getContentResolver(), uri);

		if(signal.isCancelled()
				|| bitmap == null) {
			throw new CodedException(0);
		}

		// 4 bytes per pixel must stay within 1.5 MiB
		if((float) bitmap.getWidth() * bitmap.getHeight() * 4f > 1572864f) {
			// Example: 800 x 600 gives 1,920,000 bytes and is rejected with code 1, while 640 x
			// 480 gives 1,228,800 bytes and passes. The float math keeps large sizes from
			// overflowing int.
			throw new CodedException(1);
		}

		ByteArrayOutputStream collectionOutStream;
		collectionOutStream = new ByteArrayOutputStream();
		// The bitmap is re-encoded as lossless PNG, and the quality of 100 is ignored for PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, collectionOutStream);

		String imageKey;
		imageKey = BlobStore.getInstance(owner.components.activity).storeBytes(0, collectionOutStream.toByteArray());
		collectionOutStream.close();

		// A blank key means nothing was stored, so no database row is written.
		if(StringUtils.isBlank(imageKey)) {
			throw new CodedException(0);
		}

		// The row is stamped with the current time in milliseconds and refers to the blob by its
		// key.
		if(!AppDatabase
				.getInstance(owner.components.activity)
				.insertCollectionData(System.currentTimeMillis(), imageKey)) {
			throw new CodedException(0);
		}

		// The bitmap itself is returned so that deliverResult can tell success apart from a null
		// result.
		return bitmap;
	}
}
