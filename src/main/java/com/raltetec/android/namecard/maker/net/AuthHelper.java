/*
 * Turns an Android account into a server session cookie through a two-step account-manager
 * exchange. fetchSession asks AccountManager for a token of type "ah" and blocks on a one-count
 * latch. AuthTokenCallback then invalidates that token and requests a new one, and SessionCallback
 * logs in with it and fills the shared SessionResult before releasing the latch. extractAuthToken
 * and loginAndGetSessionCookie are the two steps those callbacks call, and the HTTP client passed
 * in is the one whose cookie store receives the session cookie.
 */
package com.raltetec.android.namecard.maker.net;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;

import com.raltetec.android.namecard.maker.util.BackgroundThread;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public final class AuthHelper {
    /**
     * Blocks the calling thread until one of the callbacks counts the latch down; the callbacks
     * are delivered on BackgroundThread's handler. If the wait is interrupted, the result is
     * returned as far as it was filled.
     */
    public static SessionResult fetchSession(final Activity activity, final DefaultHttpClient httpClient, final String serverUrl,
            final Account account) {
        final SessionResult result = new SessionResult();
        final AccountManager accountManager = AccountManager.get(activity);
        final CountDownLatch latch = new CountDownLatch(1);
        final AuthTokenCallback callback = new AuthTokenCallback(latch, accountManager, account, activity, httpClient, serverUrl, result);
        accountManager.getAuthToken(account, "ah", null, activity, callback, BackgroundThread.getInstance().getHandler());
        try {
            latch.await();
        } catch (final InterruptedException e) {
        }
        return result;
    }

    static String extractAuthToken(final AccountManagerFuture<Bundle> future) {
        String result;
        try {
            final Bundle bundle = future.getResult();
            final Object extra = bundle.get(AccountManager.KEY_AUTHTOKEN);
            // A missing token makes extra null, and the NullPointerException from toString lands
            // in the catch below, so the method returns null as it does for any other failure.
            result = extra.toString();
        } catch (final Exception e) {
            result = null;
        }
        return result;
    }

    static String loginAndGetSessionCookie(final DefaultHttpClient httpClient, final String serverUrl, final String authToken) {
        final String targetUrl = "http://localhost/";
        final String continueFormat = "%s/_ah/login?continue=%s&auth=%s";
        final DefaultHttpClient client;
        String result;
        HttpResponse response;
        int statusCode;
        final Header[] responseHeaders;
        List<Cookie> cookies;
        String cookieName;

        if (httpClient == null) {
            client = new DefaultHttpClient();
        } else {
            client = httpClient;
        }

        try {
            result = null;
            // Redirects are off so the 302 answer and its Set-Cookie headers come back to this
            // code instead of being followed; the finally block turns them on again even when the
            // request fails.
            client.getParams().setBooleanParameter("http.protocol.handle-redirects", false);
            final String continueURL = String.format(continueFormat, serverUrl, targetUrl, authToken);
            final HttpGet request = new HttpGet(continueURL);
            response = client.execute(request);

            statusCode = response.getStatusLine().getStatusCode();
            responseHeaders = response.getHeaders("Set-Cookie");

            // Only a 302 with at least one Set-Cookie header counts as a login. The cookie is read
            // back from the client's cookie store, which the client filled from those headers, and
            // only the one named SACSID is returned.
            if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY && responseHeaders.length > 0) {
                cookies = client.getCookieStore().getCookies();
                for (final Cookie cookie : cookies) {
                    cookieName = cookie.getName();
                    if ("SACSID".equals(cookieName)) {
                        result = cookie.getValue();
                        break;
                    }
                }
            }
        } catch (final IOException e) {
            result = null;
        } finally {
            client.getParams().setBooleanParameter("http.protocol.handle-redirects", true);
        }

        return result;
    }
}
