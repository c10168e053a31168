package com.mellerel.ads.core.util;

import android.content.Context;

import com.mellerel.ads.util.FileCacheUtils;

/**
 * Prefetches the SDK's common files once per process.
 */
public class AdsInitializer {

	private static boolean initialized;

	public static synchronized void init(Context context) {
		if (!initialized) {
			initialized = true;
			FileCacheUtils.loadDefaultCommonFiles(context.getApplicationContext());
		}
	}
}
