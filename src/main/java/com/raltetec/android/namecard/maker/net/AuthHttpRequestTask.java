/*
 * Adds a login step to every request of HttpRequestTask: before the headers are sent, the shared
 * SessionManager is checked and, if needed, a session is fetched for the first Google account on
 * the device. A failed login aborts the request as a CodedException, which the base class's get
 * and post turn into onError.
 */
package com.raltetec.android.namecard.maker.net;

import android.app.Activity;
import android.content.res.Resources;

import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.util.GoogleAccount;
import com.raltetec.android.namecard.maker.util.exception.CodedException;

import java.util.List;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class AuthHttpRequestTask extends HttpRequestTask {

	private Activity activity;

	public AuthHttpRequestTask(final Activity activity,
			final SessionManager sessionManager) {
		super(sessionManager);
		this.activity = activity;
	}

	private boolean loginIfNeeded(final boolean force) {
		boolean result = false;
		final SessionManager sessionManager = getClient();
		// Holding sessionLock means concurrent requests log in only once.
		synchronized (sessionManager.sessionLock) {
			// force skips the validity check; forceLogin uses it to replace a session that still
			// looks valid.
			if (force || !sessionManager.hasValidSession()) {
				SessionResult session;
				try {
					final Activity activity = this.activity;
					final DefaultHttpClient httpClient = sessionManager.httpClient;
					final Resources resources = activity.getResources();
					final String baseUrl = resources
							.getString(R.string.serviceBaseUrl);
					final List<GoogleAccount> accounts = GoogleAccount
							.listGoogleAccounts(activity);
					if (accounts != null && accounts.size() > 0) {
						// Only the first listed account is used; with none, session stays null and
						// the method returns false.
						final GoogleAccount account = accounts.get(0);
						session = AuthHelper.fetchSession(activity, httpClient,
								baseUrl, account.getAccount());
					} else {
						session = null;
					}
				} catch (final Exception e) {
					session = null;
				}
				if (session != null) {
					// The cookie is re-read from the session's own cookie store, which AuthHelper
					// filled because it logged in with this same httpClient. updateSessionCookie
					// and hasValidSession lock sessionLock again, which is allowed because Java
					// monitors are reentrant.
					sessionManager.updateSessionCookie(session.authToken);
					result = sessionManager.hasValidSession();
				}
			} else {
				result = true;
			}
		}
		return result;
	}

	@Override
	protected void addHeaders(final HttpRequestBase request) {
		super.addHeaders(request);
		if (!loginIfNeeded(false)) {
			throw sneakyThrow(new CodedException(1));
		}
	}

	public final boolean forceLogin() {
		return loginIfNeeded(true);
	}

	// throws a checked exception from a method that cannot declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
