/*
 * Base for a worker thread that calls step() over and over at a target rate until a stop is
 * requested or a sleep is interrupted. Each pass times step() and sleeps for what is left of the
 * frame interval. It skips the sleep when step() took the whole interval or more. requestStop()
 * only sets a flag, so a pass already running finishes first. The flag is checked again right
 * after step(), so no sleep follows a stop.
 */
package com.raltetec.android.namecard.maker.util;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class FrameLoopThread extends Thread {
    private final AtomicBoolean stopRequested = new AtomicBoolean(false);

    private int frameRate = 30;

    /**
     * Milliseconds per frame, by integer division: 30 fps gives 1000 / 30 = 33 ms.
     */
    private AtomicLong frameInterval = new AtomicLong(1000 / frameRate);

    public FrameLoopThread() {
    }

    public FrameLoopThread(String name) {
        super(name);
    }

    protected abstract void step();

    public final void requestStop() {
        stopRequested.set(true);
    }

    public final void setFrameRate(int frameRate) {
        if (this.frameRate != frameRate) {
            this.frameRate = frameRate;
            this.frameInterval.set(1000 / this.frameRate);
        }
    }

    @Override
    public final void run() {
        super.run();
        while (!stopRequested.get()) {
            long nowTime = SystemClock.currentThreadTimeMillis();
            step();
            if (stopRequested.get()) {
                break;
            }
            long spent = SystemClock.currentThreadTimeMillis() - nowTime;
            long wait = frameInterval.get() - spent;
            if (wait <= 0) {
                continue;
            }
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
