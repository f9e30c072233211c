/*
 * Handles a tap on a background item. If the item's image is already stored in BlobStore, the
 * activity applies it at once; otherwise a progress dialog is shown and a load of that item is
 * queued with its list position.
 */
package com.raltetec.android.namecard.maker;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.BackgroundData;
import com.raltetec.android.namecard.maker.net.BackgroundLoadTask;
import com.raltetec.android.namecard.maker.util.StringUtils;

final class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
	private EditSelectCardBackgroundActivity2 activity;

	BackgroundItemClickListener(EditSelectCardBackgroundActivity2 act) {
		activity = act;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BackgroundData item = activity.adapter.getItem(position);
		String imageKey = item.getImageKey();
		boolean available = false;

		// A blank image key counts as not stored, so such an item always takes the loading path.
		if (StringUtils.isNotBlank(imageKey)) {
			available = BlobStore.getInstance(activity.components.activity).hasData(imageKey);
		}
		if (available) {
			EditSelectCardBackgroundActivity2.onBackgroundSelected(activity, item);
			return;
		}
		activity.progressDialog.show();
		Bundle args = BackgroundLoadTask.createArgs(position, 0, item);
		activity.backgroundLoader.queueLoadFirst(args);
	}
}
