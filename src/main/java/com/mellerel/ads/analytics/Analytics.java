/*
 * A singleton that counts started activities to track the session and sends each event through
 * send(). send copies the caller's map and queues a task on one worker thread, so events go out
 * one at a time in call order. On that worker, device parameters are built, the event's own
 * parameters are laid over them, and then "event" is set, so a later key replaces an earlier one
 * with the same name. The session counter and start time are touched only inside synchronized
 * instance methods.
 */
package com.mellerel.ads.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.mellerel.ads.core.network.ServerException;
import com.mellerel.ads.core.network.ServerGateway;
import com.mellerel.ads.core.request.AdRequester;
import com.mellerel.ads.core.util.ServerConfig;
import com.mellerel.ads.util.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends events to the ad server's /track, one after another on a worker thread, with the device
 * parameters added there. Started activities are counted: the first start opens a session, the
 * last stop closes it (SESSION_START, SESSION_END with its length in seconds).
 */
public class Analytics {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static Analytics instance;

	private final Context context;
	/**
	 * One thread runs the queued sends in order, so SESSION_START always goes out before the
	 * SESSION_END that follows it.
	 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private int startedActivities;
	/**
	 * The elapsedRealtime value at the first start, which SESSION_END's duration is measured from.
	 */
	private long sessionStart;

	private Analytics(Context context) {
		// Keeping the application context means the singleton never holds on to the Activity or
		// Context it was first given.
		this.context = context.getApplicationContext();
	}

	public static synchronized Analytics getInstance(Context context) {
		if (instance == null)
			instance = new Analytics(context);
		return instance;
	}

	public void sendEvent(EventType type, Map<String, String> params) {
		send(type.name(), params);
	}

	public void sendNamedEvent(String name, Map<String, String> params) {
		send(name, params);
	}

	public synchronized void onActivityStart(Activity activity) {
		// The post-increment compares the old count, so only a start from 0 to 1 opens a session.
		if (startedActivities++ == 0) {
			sessionStart = SystemClock.elapsedRealtime();
			send("SESSION_START", new HashMap<String, String>());
		}
	}

	public synchronized void onActivityStop(Activity activity) {
		// The guard keeps the count from going below zero when a stop comes with no matching
		// start, and only a drop from 1 to 0 closes the session.
		if (startedActivities > 0 && --startedActivities == 0) {
			Map<String, String> params = new HashMap<String, String>();
			// Integer division drops the part-second, e.g. a session of 95,400 ms is sent as
			// duration 95.
			params.put("duration", Long.toString((SystemClock.elapsedRealtime() - sessionStart) / 1000));
			send("SESSION_END", params);
		}
	}

	private void send(final String event, Map<String, String> params) {
		// The map is copied here, on the caller's thread, so changes the caller makes after this
		// call don't reach the queued event.
		final Map<String, String> eventParams = new HashMap<String, String>(params);
		sender.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> query = AdRequester.buildDeviceParams(context);
				query.putAll(eventParams);
				query.put("event", event);
				try {
					// The host is read from ServerConfig each time an event is sent, so a changed
					// setting affects events sent later.
					ServerGateway.getInstance(context).getBody(AdRequester.appendQueryParams(
							"http://" + new ServerConfig(context).getServerHost() + "/track", query));
				} catch (ServerException e) {
					// A failed event is logged and dropped, with no retry.
					DebugLog.logWarning("Analytics", event + " not sent: " + e);
				}
			}
		});
	}
}
