/*
 * Finishes a designer save once the card has been rendered to a bitmap. It carries the previous
 * body's direction and MediaStore entry over to the new body, writes the bitmap as PNG into that
 * entry or into a new one, and stores the card data in the database. It then hides the loading
 * dialog and posts a result message. A null body or bitmap ends the save with only the failure
 * message.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.graphics.Bitmap;
import android.net.Uri;

import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.ModelDbUtils;
import com.raltetec.android.namecard.maker.render.BitmapCallback;
import com.raltetec.android.namecard.maker.util.ImageStore;
import com.raltetec.android.namecard.maker.util.StringUtils;

final class SaveDesignCallback
extends BitmapCallback {
	private DesignerFragment designer;
	SaveDesignCallback(DesignerFragment designer) {
		super(false);
		this.designer = designer;
	}

	@Override
	public final void onBitmapReady(CardBodyData cardBodyData, Bitmap bitmap) {
		if(cardBodyData == null || bitmap == null) {
			designer.dismissLoading();
			DesignerFragment.postMessage(designer, designer.components.resources.getString(R.string.design_save_failed));
			return;
		}

		CardBodyData previousCardBodyData = designer.cardData.getCardBodyData();
		if(previousCardBodyData != null) {
			// Images of the previous body are cleaned up against the new body before the new body
			// replaces it.
			ModelDbUtils.cleanupAllImage(designer.components.activity, previousCardBodyData, cardBodyData);
			cardBodyData.setDirection(previousCardBodyData.getDirection());
			cardBodyData.setMediaStoreUri(previousCardBodyData.getMediaStoreUri());
		}

		Uri mediaStoreUri = null;

		String mediaStoreUriString = cardBodyData.getMediaStoreUri();
		if(StringUtils.isNotBlank(mediaStoreUriString)) {
			mediaStoreUri = Uri.parse(mediaStoreUriString);
		}

		// An existing entry is overwritten in place, and if that fails the URI is dropped so that
		// a new entry is inserted below.
		if(mediaStoreUri != null) {
			if(!ImageStore.overwriteImage(designer.components.activity, mediaStoreUri, bitmap, Bitmap.CompressFormat.PNG)) {
				mediaStoreUri = null;
			}
		}

		if(mediaStoreUri == null) {
			mediaStoreUri = ImageStore.insertImage(designer.components.activity, bitmap, Bitmap.CompressFormat.PNG);
			// If the insert also fails, the body keeps whatever URI it already had, and the save
			// still goes on to the database and the success message.
			if(mediaStoreUri != null) {
				cardBodyData.setMediaStoreUri(mediaStoreUri.toString());
			}
		}

		designer.cardData.setCardBodyData(cardBodyData);
		// The card data is written only after the body and its MediaStore URI are final.
		ModelDbUtils.insertOrUpdateProfileData(designer.components.activity, 1, designer.cardData);
		designer.dismissLoading();
		DesignerFragment.postMessage(designer, designer.components.resources.getString(R.string.design_save_succeeded));
		AnalyticsEvents.trackDesignerUsage(designer.components.analytics, designer.cardData);
	}
}
