/*
 * One process-wide HTTP session: the singleton's client carries the cookies, and sessionLock
 * guards the cached session cookie that decides whether a login is needed. scheduleLoginCheck
 * posts a LoginTask to a handler when that cookie is missing or expired.
 */
package com.raltetec.android.namecard.maker.net;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;

import com.raltetec.android.namecard.maker.R;

import java.util.Date;

import org.apache.http.cookie.Cookie;

public final class SessionManager extends HttpSessionBase {
	private static SessionManager instance = new SessionManager();

	final Object sessionLock = new Object();

	public static void scheduleLoginCheck(final SessionManager sessionManager,
			final Activity activity, final Handler handler,
			final int retriesLeft) {
		final boolean hasValidSession;

		// Nothing is scheduled for missing arguments, a finishing activity or no retries left.
		if (sessionManager == null || activity == null || handler == null
				|| activity.isFinishing() || retriesLeft <= 0) {
			return;
		}
		hasValidSession = sessionManager.hasValidSession();

		if (!hasValidSession) {
			final Resources resources = activity.getResources();
			final String backgroundApiUrl = resources
					.getString(R.string.backgroundApiUrl);
			final LoginTask task = new LoginTask(activity, sessionManager,
					backgroundApiUrl, handler, retriesLeft);
			// The task runs on the handler's thread through TaskRunnable; with a valid session
			// nothing is posted.
			handler.post(new TaskRunnable(task));
		}
	}

	private Cookie sessionCookie;

	private String authToken;

	public SessionManager() {
		super((byte) 0);
	}

	public static SessionManager getInstance() {
		return instance;
	}

	final void updateSessionCookie(final String authToken) {
		this.authToken = authToken;
		// Under the lock of hasValidSession, so a check never sees the cookie half updated.
		synchronized (sessionLock) {
			sessionCookie = null;
			// Reads the cookie store of this session's own client, which holds the cookie only if
			// the login used this client.
			for (final Cookie cookie : super.getCookieStore().getCookies()) {
				if ("SACSID".equals(cookie.getName())) {
					sessionCookie = cookie;
					break;
				}
			}
		}
	}

	public final boolean hasValidSession() {
		synchronized (sessionLock) {
			// Valid means a cookie named SACSID was found at the last update and has not expired
			// at this moment.
			return sessionCookie != null
					&& !sessionCookie.isExpired(new Date());
		}
	}

}
