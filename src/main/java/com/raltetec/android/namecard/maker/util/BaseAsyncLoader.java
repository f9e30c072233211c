/*
 * Runs loads for a support-library Loader as LoadTask objects. In serial mode, the default, tasks
 * run one at a time through a FIFO queue; otherwise every task starts at once. enqueue() starts or
 * queues a task and remembers its Bundle so that onStartLoading() can replay it, and onPostLoad()
 * pulls the next queued task when one finishes. cancel(), also reached from onStopLoading and
 * onReset, clears the queue and flags the running task; the shared flag is exposed through
 * isCancelled() for polling.
 */
package com.raltetec.android.namecard.maker.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.raltetec.android.namecard.maker.util.exception.CodedException;

import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAsyncLoader<D> extends Loader<D>
    implements CancelSignal
{
    private final AtomicBoolean cancelled;
    /**
     * Raw list of waiting LoadTask objects, used only in serial mode and cast back on poll.
     */
    final LinkedList queue;
    final boolean serial;
    /**
     * Serial-mode task now running, or null when idle; a non-null value makes enqueue() queue
     * instead of start.
     */
    LoadTask currentTask;
    private Bundle pendingArgs;

    protected abstract D loadInBackground(final Bundle bundle, final CancelSignal cancelSignal)
        throws CodedException, IOException;

    protected void onLoadFinished(final Bundle args)
    {
    }

    protected void deliverResult(final Bundle args, final D result)
    {
        super.deliverResult(result);
    }

    protected void onLoadError(final Bundle args, final Throwable t)
    {
    }

    public BaseAsyncLoader(final Context context)
    {
        this(context, true);
    }

    public BaseAsyncLoader(final Context context, final boolean serial)
    {
        super(context);
        cancelled = new AtomicBoolean(false);
        queue = new LinkedList();
        this.serial = serial;
    }

    private void enqueue(final Bundle args, final boolean first)
    {
        // Kept so a restart loads the last request again.
        pendingArgs = args;
        final LoadTask task = new LoadTask(this, args);
        if (serial)
        {
            // A new task starts at once only when none is running; otherwise queueLoadFirst puts
            // it at the head and queueLoad at the tail.
            if (currentTask == null)
            {
                currentTask = task;
                currentTask.execute(new Void[0]);
            }
            else if (first)
            {
                queue.addFirst(task);
            }
            else
            {
                queue.offer(task);
            }
        }
        else
        {
            task.execute(new Void[0]);
        }
    }

    // In serial mode, starts the next queued task.
    static void onPostLoad(final BaseAsyncLoader loader)
    {
        if (loader.serial)
        {
            // poll() returns null on an empty queue, which also clears currentTask so the next
            // enqueue() starts immediately.
            loader.currentTask = (LoadTask) loader.queue.poll();
            if (loader.currentTask != null)
            {
                loader.currentTask.execute(new Void[0]);
            }
        }
    }

    /**
     * Sets the cancel flag, empties the queue and flags the running task; the flag stays set until
     * the loader is started again.
     */
    public final void cancel()
    {
        cancelled.set(true);
        queue.clear();
        if (currentTask != null)
        {
            currentTask.cancelTask();
        }
    }

    @Override
    protected final void onStartLoading()
    {
        super.onStartLoading();
        cancelled.set(false);
        final Bundle args = pendingArgs;
        // Replays the remembered arguments only when nothing is running; pendingArgs is null
        // before any load is queued and after onReset.
        if (currentTask == null)
        {
            enqueue(args, false);
        }
    }

    @Override
    protected final void onStopLoading()
    {
        super.onStopLoading();
        cancel();
    }

    public final void queueLoad(final Bundle args)
    {
        enqueue(args, false);
    }

    @Override
    protected final void onReset()
    {
        super.onReset();
        cancel();
        pendingArgs = null;
    }

    public final void queueLoadFirst(final Bundle args)
    {
        enqueue(args, true);
    }

    @Override
    public final boolean isCancelled()
    {
        return cancelled.get();
    }
}
