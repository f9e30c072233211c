/*
 * Lets a CancellableTask be posted to a Handler; running it starts the task with a null argument
 * array.
 */
package com.raltetec.android.namecard.maker.net;

import com.raltetec.android.namecard.maker.util.CancellableTask;

final class TaskRunnable implements Runnable {
	private final CancellableTask task;

	TaskRunnable(final CancellableTask task) {
		this.task = task;
	}

	public final void run() {
		task.execute((Object[]) null);
	}
}
