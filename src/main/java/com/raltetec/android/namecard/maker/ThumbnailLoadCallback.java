package com.raltetec.android.namecard.maker;

import android.os.Bundle;

import com.raltetec.android.namecard.maker.net.BackgroundLoadTask;

/**
 * Load callback for background thumbnails; each thumbnail that arrives is shown by redrawing the
 * grid. Failed thumbnails keep their placeholder.
 */
final class ThumbnailLoadCallback extends BackgroundLoadTask {
	private EditSelectCardBackgroundActivity2 activity;

	public ThumbnailLoadCallback(EditSelectCardBackgroundActivity2 activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected final void deliverResult(Bundle args, Object result) {
		// Called first so the base handling is done before the grid is redrawn.
		super.deliverResult(args, result);
		// The loaded key is already set on the adapter's item, so a redraw picks it up.
		if ((result != null) && (args.getInt("type") == 1)) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
