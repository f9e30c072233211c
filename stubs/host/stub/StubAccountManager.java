/*
 * Stand-in for the device's Google account, for running the app under Robolectric here.
 * The app (util/GoogleAccount, net/AuthHelper, net/AuthTokenCallback) takes the first
 * "com.google" account, asks for an "ah" token, invalidates it and asks again. Robolectric's
 * ShadowAccountManager forgets a token once it is invalidated, so this shadow hands out a fresh
 * token on every request instead. The sign-in stand-in (StubWebService, /_ah/login) accepts any
 * such token.
 *
 * Use: @Config(shadows = StubAccountManager.class) on the test, then
 * StubAccountManager.addGoogleAccount(context) before the app looks for accounts.
 */
package stub;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

@Implements(AccountManager.class)
public class StubAccountManager extends ShadowAccountManager {

	public static final String ACCOUNT_TYPE = "com.google";

	public static final String ACCOUNT_NAME = "namecard.tester@example.com";

	private static final AtomicInteger serial = new AtomicInteger();

	/**
	 * Gives the device one Google account (once) and returns it. Robolectric hands the
	 * application and its activities the same AccountManager, so the application context will do.
	 */
	public static Account addGoogleAccount(final Context context) {
		final AccountManager manager = AccountManager.get(context);
		final Account[] accounts = manager.getAccountsByType(ACCOUNT_TYPE);
		if (accounts.length > 0) {
			return accounts[0];
		}
		final Account account = new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
		Shadows.shadowOf(manager).addAccount(account);
		return account;
	}

	/**
	 * Every getAuthToken of the real AccountManager ends here. For an account on the device this
	 * makes a new token, stores it (so invalidateAuthToken finds it) and returns it.
	 */
	@Implementation
	@Override
	protected String blockingGetAuthToken(final Account account, final String authTokenType,
			final boolean notifyAuthFailure) {
		if (account == null || authTokenType == null
				|| !Arrays.asList(getAccountsByType(account.type)).contains(account)) {
			return super.blockingGetAuthToken(account, authTokenType, notifyAuthFailure);
		}
		// Unlike a real AccountManager, which can hand back a stored token, every call here makes
		// a new token.
		final String token = "stub-" + authTokenType + "-" + serial.incrementAndGet();
		setAuthToken(account, authTokenType, token);
		return token;
	}
}
