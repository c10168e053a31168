/*
 * Delivers a job's result on the main thread, unless the job was cancelled first, in which case it
 * calls onCancelled.
 */
package com.mellerel.ads.core.util;

class ResultRunnable implements Runnable {
	final AsyncJob task;
	final Object result;

	ResultRunnable(AsyncJob task, Object result) {
		this.task = task;
		this.result = result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		if (task.isCancelled()) {
			task.onCancelled();
		} else {
			task.onResult(result);
		}
	}
}
