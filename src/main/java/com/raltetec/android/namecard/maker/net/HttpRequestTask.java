/*
 * Base for one-shot HTTP calls on a session's client: get and post build the request, let
 * addHeaders decorate or veto it, execute it, and route the outcome to the subclass's onSuccess or
 * onError. Only a 200 answer reaches onSuccess. Sessions may be shared between tasks, so readBytes
 * borrows the session buffer under its lock.
 */
package com.raltetec.android.namecard.maker.net;

import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.FileUtils;

import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class HttpRequestTask {
	private HttpSessionBase client;
	private boolean gzipEnabled;

	protected HttpRequestTask() {
		this(new HttpSessionBase((byte) 0));
	}

	protected HttpRequestTask(final HttpSessionBase client) {
		this.client = client;
		this.gzipEnabled = false;
	}

	/**
	 * Exceptions thrown from onSuccess or onError here are logged and not rethrown.
	 */
	private void handleResponse(final HttpResponse response) {
		try {
			if (response == null) {
				onError();
			} else if (response.getStatusLine() == null) {
				onError();
			} else if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				onError();
			} else {
				onSuccess(response);
			}
		} catch (final Throwable e) {
			DebugLog.debugWithError(getClass(), "onResponse", e);
		}
	}

	private InputStream openContent(final HttpResponse response) {
		final String encodingHeader = "Content-Encoding";
		final String gzipEncoding = "gzip";
		InputStream content = null;
		try {
			content = response.getEntity().getContent();
			// Without gzip enabled the raw stream is returned even if the server marked it
			// compressed.
			if (!gzipEnabled) {
				return content;
			}

			final Header header = response.getFirstHeader(encodingHeader);
			// The header value is compared case-insensitively; a missing entity or a stream error
			// ends in the catch and gives null.
			if (header != null
					&& header.getValue().equalsIgnoreCase(gzipEncoding)) {
				content = new GZIPInputStream(content);
			}
		} catch (final Exception e) {
			DebugLog.debugWithError(getClass(), "getUnzippedStream", e);
			content = null;
		}
		return content;
	}

	protected abstract void onError();

	public final void get(final String url) {
		HttpResponse response = null;
		try {
			final HttpGet httpReq = new HttpGet(url);
			addHeaders(httpReq);
			response = client.httpClient.execute(httpReq);
		} catch (final Throwable e) {
			onError();
		}
		handleResponse(response);
	}

	public final void postForm(final String url,
			final List<? extends NameValuePair> parameters) {
		try {
			UrlEncodedFormEntity formEntity = null;
			// null parameters send a POST with no body; an encoding failure of the form goes to
			// onError without any request.
			if (parameters != null) {
				formEntity = new UrlEncodedFormEntity(parameters);
			}
			post(url, formEntity);
		} catch (final Exception e) {
			onError();
		}
	}

	public final void post(final String url, final HttpEntity entity) {
		HttpResponse response = null;
		try {
			final HttpPost httpReq = new HttpPost(url);
			if (entity != null) {
				httpReq.setEntity(entity);
			}
			addHeaders(httpReq);
			response = client.httpClient.execute(httpReq);
		} catch (final Throwable e) {
			onError();
		}
		handleResponse(response);
	}

	protected abstract void onSuccess(HttpResponse response);

	protected void addHeaders(final HttpRequestBase request) {
		if (gzipEnabled) {
			request.addHeader("Accept-Encoding", "gzip");
		}
	}

	@SuppressWarnings("unchecked")
	public final <T extends HttpSessionBase> T getClient() {
		return (T) client;
	}

	protected final byte[] readBytes(final HttpResponse response) {
		final byte[] result;
		final InputStream content = openContent(response);
		if (content == null) {
			result = null;
		} else {
			final byte[] buffer;
			// The session's one buffer is shared by every task on that session, so the lock keeps
			// two reads from filling it at once.
			synchronized (client.lock) {
				buffer = client.getBuffer();
				result = FileUtils.readBytes(content, buffer);
			}
		}
		return result;
	}

}
