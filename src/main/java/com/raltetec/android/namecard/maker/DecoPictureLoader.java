/*
 * Background loader that makes sure every fragment of a decoration picture is stored locally, then
 * returns its file name to DecoSelectActivity. Each fragment without a stored blob key is
 * downloaded from the deco path of the service. The bytes are checked by decoding, saved in
 * BlobStore, and the key is recorded in the activity's picture store. Cancellation is checked
 * between steps and gives a null result. Finishing dismisses the progress dialog, and a delivered
 * result goes to finishWithFileName.
 */
package com.raltetec.android.namecard.maker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.DecoPicture;
import com.raltetec.android.namecard.maker.util.BaseAsyncLoader;
import com.raltetec.android.namecard.maker.util.CancelSignal;
import com.raltetec.android.namecard.maker.util.StringUtils;
import com.raltetec.android.namecard.maker.util.exception.CodedException;

import java.util.List;

final class DecoPictureLoader extends BaseAsyncLoader {

	private final BlobStore storage;
	private final Uri baseUri;
	private final BitmapFactory.Options decodeOptions;
	private final BinaryResponseHandler downloadHandler = new BinaryResponseHandler(
			this);
	private DecoSelectActivity decoActivity;

	public DecoPictureLoader(DecoSelectActivity activity) {
		super(activity);
		this.decoActivity = activity;
		this.storage = BlobStore.getInstance(activity);

		// The base URI is the serviceBaseUrl resource with a "deco" segment appended; fragment
		// URLs then add the fragment size and the file name.
		Uri baseUri = Uri.parse(activity
				.getResources().getString(R.string.serviceBaseUrl));
		baseUri = baseUri.buildUpon()
				.appendEncodedPath("deco").build();
		this.baseUri = baseUri;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Turning inScaled off decodes at the image's own pixel size, without density scaling.
		options.inScaled = false;
		this.decodeOptions = options;
	}

	@Override
	protected final Object loadInBackground(Bundle args, CancelSignal signal)
			throws CodedException {
		if ((args == null) || signal.isCancelled()) {
			throw new IllegalArgumentException("args==null");
		}

		String fileName = args.getString("fileName");
		if (StringUtils.isBlank(fileName)) {
			throw new IllegalArgumentException("fileName == null");
		}
		// The name must be a known picture in DecoPicture's map; an unknown name fails with code
		// 0.
		DecoPicture pic = DecoPicture.getMap().get(fileName);
		if (pic == null) {
			throw new CodedException(0, "pic == null " + fileName);
		}
		if (!pic.isDownloaded(decoActivity.pictureStore) && !signal.isCancelled()) {
			List<DecoPicture.DecoPictureFragment> dfs = pic.getFragments();
			if (dfs == null) {
				throw new CodedException(1, "dfs == null " + fileName);
			}
			for (DecoPicture.DecoPictureFragment df : dfs) {
				if (signal.isCancelled()) {
					return null;
				}
				boolean loaded = df.loadBlobKey(decoActivity.pictureStore, fileName);
				if (!loaded) {
					// fragments missing locally are downloaded and stored as blobs
					Uri uri = baseUri.buildUpon()
							.appendEncodedPath(String.valueOf(df.getSize()))
							.appendEncodedPath(fileName).build();
					downloadHandler.get(uri.toString());
					byte[] bytes = downloadHandler.body;
					if (signal.isCancelled()) {
						return null;
					}
					if (bytes != null) {
						// Decoding only validates the download. The bitmap is freed at once and
						// the raw bytes are stored, so bytes that do not decode are never
						// recorded.
						Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0,
								bytes.length, decodeOptions);
						if (bmp != null) {
							bmp.recycle();
							if (signal.isCancelled()) {
								return null;
							}
							String blobKey = storage.storeBytes(0, bytes);
							if (signal.isCancelled()) {
								return null;
							}
							if (!StringUtils.isBlank(blobKey)) {
								df.persistBlobKey(decoActivity.pictureStore, fileName,
										blobKey);
							}
						}
					}
				}
			}
			if (signal.isCancelled()) {
				return null;
			}
			// A fragment that failed to download leaves the picture incomplete, so partial success
			// here becomes error code 2.
			if (!pic.isDownloaded(decoActivity.pictureStore)) {
				throw new CodedException(2, "isDownloaded == false" + fileName);
			}
			return fileName;
		} else {
			return fileName;
		}
	}

	@Override
	protected final void onLoadFinished(Bundle args) {
		super.onLoadFinished(args);
		decoActivity.progressDialog.dismiss();
	}

	@Override
	protected final void deliverResult(Bundle args, Object result) {
		super.deliverResult(args, result);
		// The result object is ignored; the name is read from the request bundle again, and is
		// null when args is null.
		String fileName = (args != null) ? args.getString("fileName") : null;
		decoActivity.finishWithFileName(fileName);
	}

	@Override
	protected final void onLoadError(Bundle args, Throwable t) {
		super.onLoadError(args, t);
		if (t instanceof OutOfMemoryError) {
			decoActivity.showMessage(R.string.error_outofmemry);
		} else {
			decoActivity.showMessage(R.string.error_load_image);
		}
	}
}
