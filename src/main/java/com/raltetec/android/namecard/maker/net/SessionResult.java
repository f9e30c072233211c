/*
 * Holds the token and session cookie a session fetch produced; both fields stay null when no token
 * was obtained.
 */
package com.raltetec.android.namecard.maker.net;

public final class SessionResult {
	public String authToken;
	public String sessionCookie;

	public SessionResult() {
		super();
	}
}
