/*
 * Second and last account-manager callback of AuthHelper.fetchSession: it takes the freshly issued
 * token, logs in with it, stores the token and session cookie in the shared result, and releases
 * the waiting caller.
 */
package com.raltetec.android.namecard.maker.net;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

import java.util.concurrent.CountDownLatch;

import org.apache.http.impl.client.DefaultHttpClient;

final class SessionCallback implements AccountManagerCallback<Bundle> {
	private AuthTokenCallback parent;

	private final DefaultHttpClient client;
	private final String serverUrl;
	private final SessionResult result;
	private final CountDownLatch latch;

	SessionCallback(final AuthTokenCallback parent,
			final DefaultHttpClient client, final String serverUrl,
			final SessionResult result, final CountDownLatch latch) {
		super();
		this.parent = parent;
		this.client = client;
		this.serverUrl = serverUrl;
		this.result = result;
		this.latch = latch;
	}

	public final void run(final AccountManagerFuture<Bundle> future) {
		final String auth = AuthHelper.extractAuthToken(future);
		final String sessionCookie = AuthHelper.loginAndGetSessionCookie(
				client, serverUrl, auth);
		result.authToken = auth;
		result.sessionCookie = sessionCookie;
		// Counted down only after both fields are set, so fetchSession does not return a
		// half-filled result from this path.
		latch.countDown();
	}
}
