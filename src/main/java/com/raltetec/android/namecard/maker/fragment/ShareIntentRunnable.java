/*
 * Starts a prepared share intent from the designer fragment when run. If no app can handle it, the
 * ActivityNotFoundException is caught and the share silently does nothing.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;

final class ShareIntentRunnable
implements Runnable {
	private ShareBitmapCallback owner;
	private final Intent intent;

	ShareIntentRunnable(ShareBitmapCallback owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	@Override
	public final void run() {
		try {
			owner.designer.startActivity(this.intent);
		}
		catch(ActivityNotFoundException e) { }
	}
}
