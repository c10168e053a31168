/*
 * A process-wide singleton that forwards tracking events to Analytics. If Analytics can't be
 * obtained when the singleton is built, every later track call does nothing. saveAdParameters
 * stores the ad parameters as Gson JSON, plus a package name, under the same preferences file and
 * keys that AppInstallReceiver reads.
 */
package com.mellerel.ads.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mellerel.ads.analytics.Analytics;
import com.mellerel.ads.analytics.EventType;
import com.mellerel.ads.util.DebugLog;
import com.mellerel.ads.core.model.AdParameters;

import java.util.Map;

public class Tracker {

	private Context context;
	private Analytics trackingService;
	/**
	 * Built once, with the context of the first caller; contexts passed in later calls are
	 * ignored.
	 */
	private static Tracker instance;
	
	private Tracker(Context ctx) {
		this.context = ctx;
		trackingService = null;
		try {
			trackingService = Analytics.getInstance(ctx);
		} catch (Throwable t) {
			DebugLog.logDebug("Tracking", "No track service found");
		}
	}
	
	public static synchronized Tracker getInstance(Context ctx) {
		if (instance == null) instance = new Tracker(ctx);
		return instance;
	}
	
	public void track(TrackEvent event, Map<String, String> params) {
		
		if (trackingService == null) return;
		
		EventType eventType = null;
		
		// Each TrackEvent maps to the EventType of the same name. A null event throws
		// NullPointerException from the switch.
		switch (event) {
			case CLICK:
				eventType = EventType.CLICK;
				break;
			case IMPRESSION:
				eventType = EventType.IMPRESSION;
				break;
			case INSTALL:
				eventType = EventType.INSTALL;
				break;
			case ADPATH_CONV:
				eventType = EventType.ADPATH_CONV;
				break;
			case TARGET_URL:
				eventType = EventType.TARGET_URL;
				break;
		}
		
		trackingService.sendEvent(eventType, params);
		
	}
	
	public void saveAdParameters(AdParameters params, String packageName) {
		
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"com.mellerel.ads.mediation.Ads.GlobalSettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		
		Gson gson = new GsonBuilder().create();
		String serializedParams = gson.toJson(params);
		
		editor.putString("adParametersDrawerContentView", serializedParams);
		editor.putString("packageNameDrawerContentView", packageName);
		
		// commit() blocks until the values are written.
		editor.commit();
	}

}
