/*
 * Shares a saved collection image in the type the user chose. Print, tiled print and JPEG shares
 * run through ShareImageTask with the Japanese language code and a scale of 1.0. Every other type
 * sends the stored image directly as PNG through an ACTION_SEND intent with a provider URI.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.raltetec.android.namecard.maker.RelativeActivityBase;
import com.raltetec.android.namecard.maker.ShareImageTask;
import com.raltetec.android.namecard.maker.ShareTypeListener;
import com.raltetec.android.namecard.maker.model.CollectionData;
import com.raltetec.android.namecard.maker.model.ShareType;
import com.raltetec.android.namecard.maker.provider.CardImageProvider;

import java.util.Locale;

final class ShareHandler
implements ShareTypeListener {
	private CollectionListFragment owner;

	private final CollectionData collectionData;

	ShareHandler(CollectionListFragment owner, CollectionData collectionData) {
		this.owner = owner;
		this.collectionData = collectionData;
	}

	@Override
	public final void onShareTypeSelected(ShareType shareType) {
		switch(shareType) {
		case PRINT:
		case PRINT_TILE:
		case JPEG:
			new ShareImageTask(
					owner.components,
					(RelativeActivityBase) owner.components.activity,
					Locale.JAPANESE.getLanguage(),
					collectionData.getImageKey(),
					shareType,
					1.0f).execute((Object[]) null);
			break;

		default:
			Uri imageUri = CardImageProvider.buildUri(owner.components.activity, Bitmap.CompressFormat.PNG, collectionData);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/png");
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			// If no app can take the send intent, the exception is swallowed and nothing happens.
			try {
				owner.startActivity(shareIntent);
			}
			catch(ActivityNotFoundException e) { }
		}
	}
}
