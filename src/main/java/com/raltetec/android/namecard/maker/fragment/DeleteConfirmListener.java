/*
 * Dialog button listener that deletes one collection entry, and it acts the same whichever button
 * it is set on. After a successful delete it calls onConfigChanged with the current configuration
 * so the owner's list reflects the change, then shows a success message. A failed delete shows
 * nothing.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.content.DialogInterface;

import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.model.CollectionData;

final class DeleteConfirmListener
implements
DialogInterface.OnClickListener {
	private CollectionListFragment owner;
	private final CollectionData collectionData;

	DeleteConfirmListener(CollectionListFragment owner, CollectionData collectionData) {
		this.owner = owner;
		this.collectionData = collectionData;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(CollectionListFragment.deleteCollection(owner, collectionData)) {
			owner.onConfigChanged(owner.components.resources.getConfiguration());
			CollectionListFragment.showMessage(owner, R.string.selectcard_delete_succeeded);
		}
	}
}
