/*
 * AsyncTask base that runs compute() on the worker thread and records any thrown error instead of
 * letting it escape. On the UI thread it routes the outcome to onCancelled, onError or onSuccess,
 * then onFinished. Cancellation is a flag set by cancelTask(), separate from AsyncTask's own
 * cancel.
 */
package com.raltetec.android.namecard.maker.util;

import android.os.AsyncTask;

import com.raltetec.android.namecard.maker.util.exception.CodedException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class CancellableTask<TParam, TProgress, TResult> extends AsyncTask<TParam, TProgress, TResult>
{
    private final AtomicBoolean              cancelled;
    private final AtomicReference<Throwable> error;

    public CancellableTask()
    {
        cancelled = new AtomicBoolean(false);
        error = new AtomicReference<Throwable>(null);
    }

    protected abstract TResult compute()
        throws CodedException, IOException;

    public final void cancelTask()
    {
        cancelled.set(true);
    }

    protected final TResult doInBackground(final TParam... params)
    {
        TResult result;
        // A task flagged before it starts skips compute() and yields null.
        if (!cancelled.get())
        {
            try
            {
                result = compute();
            }
            catch (final Throwable throwable)
            {
                // Any Throwable, unchecked ones included, is kept for onPostExecute, and the
                // result becomes null.
                error.set(throwable);
                result = null;
            }
        }
        else
        {
            result = null;
        }
        return result;
    }

    protected void onCancelled()
    {
        super.onCancelled();
    }

    protected abstract void onSuccess(TResult result);

    protected void onError(final Throwable throwable)
    {
    }

    protected void onFinished()
    {
    }

    protected void onPostExecute(final TResult result)
    {
        super.onPostExecute(result);
        final Throwable ex = error.get();
        try
        {
            // The cancel flag wins over a recorded error, so a task flagged during compute()
            // reports onCancelled even if compute() threw.
            if (cancelled.get())
            {
                onCancelled();
            }
            else if (ex != null)
            {
                onError(ex);
            }
            else
            {
                onSuccess(result);
            }
        }
        finally
        {
            // Runs after whichever callback fired, even if that callback throws.
            onFinished();
        }
    }
}
