/*
 * Provides one process-wide background looper, started when the class is first initialised.
 * Callers post work to it through getHandler(), and that work runs on the single HandlerThread in
 * posting order.
 */
package com.raltetec.android.namecard.maker.util;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThread
{
    private static final BackgroundThread instance;
    static
    {
        instance = new BackgroundThread();
    }

    public static BackgroundThread getInstance()
    {
        return instance;
    }

    private final Handler       handler;
    private final HandlerThread thread;

    private BackgroundThread()
    {
        this.thread = new HandlerThread(this.getClass().getSimpleName());
        this.thread.start();
        // The looper exists only after start(), so the Handler has to be built after the thread is
        // started.
        this.handler = new Handler(this.thread.getLooper());
    }

    public final Handler getHandler()
    {
        return this.handler;
    }
}
