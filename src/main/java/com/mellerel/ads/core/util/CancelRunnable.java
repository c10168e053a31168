/*
 * Main-thread callback for a job that was cancelled before its work started.
 */
package com.mellerel.ads.core.util;

class CancelRunnable implements Runnable {
	final AsyncJob task;

	CancelRunnable(AsyncJob task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.onCancelled();
	}
}
