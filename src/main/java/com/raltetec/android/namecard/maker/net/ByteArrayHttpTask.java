/*
 * Keeps the last successful response body as bytes in the public body field. addHeaders clears the
 * field before each request, and an error clears it again.
 */
package com.raltetec.android.namecard.maker.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

final class ByteArrayHttpTask extends HttpRequestTask {

    public byte[] body = null;

    @Override
    protected final void addHeaders(HttpRequestBase baseRequest) {
        super.addHeaders(baseRequest);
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
