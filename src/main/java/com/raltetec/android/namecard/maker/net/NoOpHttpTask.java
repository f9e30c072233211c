/*
 * Passes the activity and session manager to AuthHttpRequestTask and leaves both result callbacks
 * empty, so the response and any error are ignored.
 */
package com.raltetec.android.namecard.maker.net;

import android.app.Activity;

import org.apache.http.HttpResponse;

final class NoOpHttpTask extends AuthHttpRequestTask {

    public NoOpHttpTask(Activity activity, SessionManager sessionManager) {
        super(activity, sessionManager);
    }

    @Override
    protected final void onSuccess(HttpResponse response) {
    }

    @Override
    protected final void onError() {
    }

}
