/*
 * Reports an INSTALL event when the package named in a broadcast matches the package saved by
 * Tracker.saveAdParameters. The ad parameters saved with it are turned into request parameters and
 * sent through the Tracker singleton.
 */
package com.mellerel.ads.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.request.AdRequester;
import com.mellerel.ads.core.util.Tracker;
import com.mellerel.ads.core.util.TrackEvent;

import java.util.Map;

public class AppInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences sharedPrefs = context.getSharedPreferences("com.mellerel.ads.mediation.Ads.GlobalSettings", Context.MODE_PRIVATE);
		
		Gson gson = new GsonBuilder().create();
		String json = sharedPrefs.getString("adParametersDrawerContentView", null);
		// Gson returns null for a null string. When nothing has been saved, adParameters stays
		// null and no event is sent.
		AdParameters adParameters = gson.fromJson(json, AdParameters.class);
		String pack = sharedPrefs.getString("packageNameDrawerContentView", null);
		
		String pkg = intent.getDataString();
		if (pkg != null) {
			// Strips the scheme, so "package:com.example.app" becomes "com.example.app".
			int index = pkg.indexOf("package:");
			pkg = pkg.substring(index+"package:".length());
			
			if (pkg.length() > 0 && pack != null && pack.length() > 0 && adParameters != null && pkg.equals(pack)) {
				Map<String, String> params = AdRequester.buildAdParams(adParameters);
				// The installed package travels as "info", next to the parameters built from the
				// saved AdParameters.
				params.put("info", pack);
				Tracker tracker = Tracker.getInstance(context);
				tracker.track(TrackEvent.INSTALL, params);
			}
		}
		
	}

}
