/*
 * First account-manager callback of the session fetch started by AuthHelper.fetchSession. It
 * carries everything the second step needs and hands it on to a SessionCallback.
 */
package com.raltetec.android.namecard.maker.net;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;

import com.raltetec.android.namecard.maker.util.BackgroundThread;

import java.util.concurrent.CountDownLatch;

import org.apache.http.impl.client.DefaultHttpClient;

final class AuthTokenCallback implements AccountManagerCallback<Bundle> {
	private final CountDownLatch latch;
	private final AccountManager accountManager;
	private final Account account;
	private final Activity activity;
	private final DefaultHttpClient client;
	private final String serverUrl;
	private final SessionResult result;

	AuthTokenCallback(final CountDownLatch latch,
			final AccountManager accountManager, final Account account,
			final Activity activity, final DefaultHttpClient client,
			final String serverUrl, final SessionResult result) {
		this.latch = latch;
		this.accountManager = accountManager;
		this.account = account;
		this.activity = activity;
		this.client = client;
		this.serverUrl = serverUrl;
		this.result = result;
	}

	/**
	 * With no token the latch is released at once, leaving the result empty. Otherwise the cached
	 * token is invalidated and a token of the same type is requested again, so the one
	 * SessionCallback logs in with is freshly issued rather than taken from the account manager's
	 * cache.
	 */
	public final void run(final AccountManagerFuture<Bundle> future) {
		final String auth = AuthHelper.extractAuthToken(future);
		if (auth == null) {
			latch.countDown();
		} else {
			accountManager.invalidateAuthToken(account.type, auth);
			final AccountManagerCallback<Bundle> callback = new SessionCallback(
					this, client, serverUrl, result, latch);
			final BackgroundThread thread = BackgroundThread.getInstance();
			accountManager.getAuthToken(account, "ah", null, activity,
					callback, thread.getHandler());
		}
	}
}
