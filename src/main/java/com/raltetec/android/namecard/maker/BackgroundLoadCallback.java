/*
 * Completes background image loads for EditSelectCardBackgroundActivity2. Only requests whose
 * bundle has type 0 affect the screen. When finished, they dismiss the progress dialog. A non-null
 * bitmap is reported as the selected background. On failure they show an out-of-memory or
 * image-load message. Other types get only the base task behaviour.
 */
package com.raltetec.android.namecard.maker;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.raltetec.android.namecard.maker.model.BackgroundData;
import com.raltetec.android.namecard.maker.net.BackgroundLoadTask;

final class BackgroundLoadCallback extends BackgroundLoadTask {
	private EditSelectCardBackgroundActivity2 activity;

	public BackgroundLoadCallback(EditSelectCardBackgroundActivity2 activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected final void onLoadFinished(Bundle args) {
		if (args.getInt("type") == 0) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	protected final void deliverResult(Bundle args, Object result) {
		Bitmap bitmap = (Bitmap) result;
		super.deliverResult(args, bitmap);
		// A null bitmap is treated as no result, so onBackgroundSelected is not called.
		if ((bitmap != null) && (args.getInt("type") == 0)) {
			// The selected BackgroundData travels in the request bundle under "data".
			BackgroundData data = (BackgroundData) args.getSerializable("data");
			EditSelectCardBackgroundActivity2.onBackgroundSelected(activity, data);
		}
	}

	@Override
	protected final void onLoadError(Bundle args, Throwable t) {
		super.onLoadError(args, t);
		if (args.getInt("type") == 0) {
			if (t instanceof OutOfMemoryError) {
				activity.showMessage(R.string.error_outofmemry);
			} else {
				activity.showMessage(R.string.error_load_image);
			}
		}
	}
};
