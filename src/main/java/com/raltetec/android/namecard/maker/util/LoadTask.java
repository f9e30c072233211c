/*
 * Runs a loader's work as a cancellable task and sends its outcome back to that loader with the
 * same argument bundle. compute() calls loadInBackground. A successful result goes to
 * deliverResult, errors go to onLoadError, and onFinished ends with onLoadFinished.
 */
package com.raltetec.android.namecard.maker.util;

import android.os.Bundle;

import com.raltetec.android.namecard.maker.util.exception.CodedException;

import java.io.IOException;

public final class LoadTask extends CancellableTask {
    private BaseAsyncLoader delegate;
    private final Bundle args;

    public LoadTask(final BaseAsyncLoader loader, final Bundle args) {
        super();
        this.delegate = loader;
        this.args = args;
    }

    @Override
    protected final void onFinished() {
        super.onFinished();
        // The loader's onLoadFinished runs after the superclass's finish handling.
        delegate.onLoadFinished(args);
    }

    @Override
    protected final void onSuccess(final Object result) {
        delegate.deliverResult(args, result);
    }

    @Override
    protected final void onError(final Throwable e) {
        super.onError(e);
        delegate.onLoadError(args, e);
    }

    @Override
    protected final Object compute() throws CodedException, IOException {
        return delegate.loadInBackground(args, delegate);
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(final Object o) {
        BaseAsyncLoader.onPostLoad(delegate);
        // Checked after onPostLoad, so a cancellation of the loader is passed to the task before
        // the superclass's post-execute handling runs.
        if (delegate.isCancelled()) {
            cancelTask();
        }
        super.onPostExecute(o);
    }
}
