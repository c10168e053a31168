/*
 * Runs doInBackground on this thread once start() is called. It then posts exactly one callback to
 * the main looper: onResult, onError or onCancelled. The cancel flag is checked before the work
 * starts and again on the main thread before a result or error is delivered.
 */
package com.mellerel.ads.core.util;

import android.os.Handler;
import android.os.Looper;

import com.mellerel.ads.core.network.ServerException;

public abstract class AsyncJob<Result> extends Thread {

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Volatile, so a cancel() made on the main thread is seen by the worker thread, and the other
	 * way round.
	 */
	private volatile boolean cancelled;

	protected abstract Result doInBackground() throws ServerException;

	protected abstract void onResult(Result result);

	protected void onCancelled() {
	}

	protected abstract void onError(Exception e);

	public final void cancel() {
		cancelled = true;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	@Override
	public final void run() {
		if (isCancelled()) {
			handler.post(new CancelRunnable(this));
		} else {
			try {
				Result result = doInBackground();
				handler.post(new ResultRunnable(this, result));
			} catch (Exception e) {
				handler.post(new ErrorRunnable(this, e));
			}
		}
	}
}
