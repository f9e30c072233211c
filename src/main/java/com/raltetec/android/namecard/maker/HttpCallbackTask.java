/*
 * Authenticated HTTP request task tied to a MainInitTask. It passes the activity and session
 * manager to AuthHttpRequestTask and overrides its success and error callbacks.
 */
package com.raltetec.android.namecard.maker;

import android.app.Activity;

import com.raltetec.android.namecard.maker.net.AuthHttpRequestTask;
import com.raltetec.android.namecard.maker.net.SessionManager;

import org.apache.http.HttpResponse;

final class HttpCallbackTask extends AuthHttpRequestTask {

    private MainInitTask initTask;

    HttpCallbackTask(final MainInitTask task, final Activity activity, final SessionManager sessionManager) {
        super(activity, sessionManager);
        this.initTask = task;
    }

    @Override
    protected final void onSuccess(final HttpResponse response) {
    }

    @Override
    protected final void onError() {
    }
}
