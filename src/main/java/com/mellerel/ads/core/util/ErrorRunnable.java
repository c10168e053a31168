/*
 * Delivers a job's exception on the main thread, or calls onCancelled if the job was cancelled
 * before this runs.
 */
package com.mellerel.ads.core.util;

class ErrorRunnable implements Runnable {
	final AsyncJob task;
	final Exception error;

	ErrorRunnable(AsyncJob task, Exception error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public void run() {
		if (task.isCancelled()) {
			task.onCancelled();
		} else {
			task.onError(error);
		}
	}
}
