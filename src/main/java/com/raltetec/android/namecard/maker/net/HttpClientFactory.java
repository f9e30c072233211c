package com.raltetec.android.namecard.maker.net;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * Builds the HTTP client of a session. Requests come from several threads, so connections are
 * pooled; each response body is read in full on arrival, so its connection goes back to the pool
 * even when the caller ignores the body.
 */
final class HttpClientFactory {

	static DefaultHttpClient create() {
		final DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
		client.addResponseInterceptor(new HttpResponseInterceptor() {
			@Override
			public void process(final HttpResponse response, final HttpContext context) throws IOException {
				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					// BufferedHttpEntity copies a non-repeatable entity, or one of unknown length,
					// into memory, so its content can be read more than once.
					response.setEntity(new BufferedHttpEntity(entity));
				}
			}
		});
		return client;
	}

	/**
	 * Never instantiated; only the static create method is used.
	 */
	private HttpClientFactory() {
	}
}
