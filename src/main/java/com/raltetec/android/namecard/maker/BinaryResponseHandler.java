/*
 * HTTP task that keeps the raw response bytes in body. The field is cleared when a request's
 * headers are added and on error, and filled from the response on success, so null afterwards
 * means no body was read.
 */
package com.raltetec.android.namecard.maker;

import com.raltetec.android.namecard.maker.net.HttpRequestTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

final class BinaryResponseHandler extends HttpRequestTask {
    private DecoPictureLoader owner;

    public byte[] body = null;

    BinaryResponseHandler(DecoPictureLoader loader) {
    	super();
    	owner = loader;
    }

    @Override
    protected final void addHeaders(HttpRequestBase method) {
        super.addHeaders(method);
        this.body = null;
    }

    @Override
    protected final void onError() {
        this.body = null;
    }

    @Override
    protected final void onSuccess(HttpResponse response) {
        this.body = readBytes(response);
    }
}
