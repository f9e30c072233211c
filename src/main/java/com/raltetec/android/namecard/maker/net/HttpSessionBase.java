package com.raltetec.android.namecard.maker.net;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpSessionBase {
	/**
	 * Guards the shared read buffer; callers take it while using getBuffer().
	 */
	final Object lock = new Object();
	protected final DefaultHttpClient httpClient;
	private byte[] buffer;
	private int bufferSize;

	private HttpSessionBase() {
		httpClient = HttpClientFactory.create();
		bufferSize = 2048;
	}

	// the byte argument is ignored; it only gives callers access to the private constructor
	public HttpSessionBase(final byte unused) {
		this();
	}

	public final CookieStore getCookieStore() {
		return httpClient.getCookieStore();
	}

	/**
	 * The buffer is created lazily and reused. Its contents are only valid while lock is held.
	 */
	public final byte[] getBuffer() {
		if (buffer == null) {
			buffer = new byte[bufferSize];
		}
		return buffer;
	}

}
