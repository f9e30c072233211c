/*
 * A WebViewClient tied to a HelpActivity that keeps all default client behaviour.
 */
package com.raltetec.android.namecard.maker;

import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
	private HelpActivity activity;

	HelpWebViewClient(HelpActivity activity) {
		this.activity = activity;
	}
};
