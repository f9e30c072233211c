/*
 * Fetches raw image bytes through an authenticated request, leaving them in imageBytes, which
 * stays null after any failure.
 */
package com.raltetec.android.namecard.maker.net;

import android.app.Activity;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

final class ImageFetchTask extends AuthHttpRequestTask {
	public byte[] imageBytes = null;

	public ImageFetchTask(final Activity activity) {
		super(activity, SessionManager.getInstance());
	}

	@Override
	protected final void onError() {
		imageBytes = null;
	}

	@Override
	protected final void onSuccess(final HttpResponse response) {
		imageBytes = readBytes(response);
	}

	@Override
	protected final void addHeaders(final HttpRequestBase request) {
		super.addHeaders(request);
		// Cleared before each request so bytes from an earlier call never survive; if login fails,
		// super throws first and onError clears the field instead.
		imageBytes = null;
	}

}
