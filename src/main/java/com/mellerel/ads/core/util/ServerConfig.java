package com.mellerel.ads.core.util;

import android.content.Context;

import com.mellerel.ads.resources.ResourceHelper;

/**
 * Where the ad server is: the string setting ads_server_host (host:port, no scheme).
 */
public class ServerConfig {

	private final Context context;

	public ServerConfig(Context context) {
		this.context = context;
	}

	public String getServerHost() {
		return context.getString(ResourceHelper.getInstance().getResourceId("ads_server_host", "string", context));
	}
}
