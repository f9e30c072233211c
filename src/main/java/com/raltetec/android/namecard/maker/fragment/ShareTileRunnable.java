package com.raltetec.android.namecard.maker.fragment;

import com.raltetec.android.namecard.maker.RelativeActivityBase;
import com.raltetec.android.namecard.maker.ShareImageTask;
import com.raltetec.android.namecard.maker.model.ShareType;
import com.raltetec.android.namecard.maker.util.LocaleUtils;

/**
 * Lays the stored card out on the A4 print sheet through ShareImageTask, which starts on the UI
 * thread.
 */
final class ShareTileRunnable
implements Runnable {
	private ShareBitmapCallback owner;
	private final String imageKey;

	ShareTileRunnable(ShareBitmapCallback owner, String imageKey) {
		this.owner = owner;
		this.imageKey = imageKey;
	}

	@Override
	public final void run() {
		// Read when run, not when posted, so the fragment's current card data is used.
		DesignerFragment designer = owner.designer;
		// Executed with no arguments: the task takes all its input from the constructor.
		new ShareImageTask(designer.components,
				(RelativeActivityBase) designer.components.activity,
				LocaleUtils.normalizeLanguage(designer.cardData.getLocale()),
				imageKey, ShareType.PRINT_TILE, 1.0f).execute((Object[]) null);
	}
}
