/*
 * Runs a login check as a cancellable task: it posts to the given url with no body through a
 * NoOpHttpTask on the shared session and judges success only by whether the session now holds a
 * valid cookie. A failure schedules a RetryRunnable carrying the same retry count.
 */
package com.raltetec.android.namecard.maker.net;

import android.app.Activity;
import android.os.Handler;

import com.raltetec.android.namecard.maker.util.CancellableTask;
import com.raltetec.android.namecard.maker.util.exception.CodedException;

final class LoginTask extends CancellableTask {
	private final Activity activity;
	private final SessionManager session;
	private final String url;
	private final Handler handler;
	private final int retriesLeft;

	LoginTask(final Activity activity, final SessionManager session,
			final String url, final Handler handler, final int retriesLeft) {
		super();
		this.activity = activity;
		this.session = session;
		this.url = url;
		this.handler = handler;
		this.retriesLeft = retriesLeft;
	}

	@Override
	protected final Object compute() throws CodedException {
		final NoOpHttpTask task = new NoOpHttpTask(activity, session);
		task.post(url, null);
		if (!session.hasValidSession()) {
			// The response itself is ignored; a session still invalid after the post is reported
			// as error 0, which leads to onError.
			throw new CodedException(0);
		}
		return null;
	}

	@Override
	protected final void onError(final Throwable ex) {
		super.onError(ex);
		final RetryRunnable task = new RetryRunnable(this, session, activity, handler,
				retriesLeft);
		// The retry is posted after a fixed 3000 ms. The count of retries left is handed on to
		// RetryRunnable.
		handler.postDelayed(task, 3000);
	}

	@Override
	protected final void onSuccess(final Object result) {
	}
}
