/*
 * Thin wrappers over android.util.Log that send every message under one shared log tag, with the
 * caller's TAG put in front of the text.
 */
package com.mellerel.ads.util;

import android.util.Log;

public class AdLog {

    static public String getStackTraceString(Throwable tr){
		return Log.getStackTraceString(tr);
	}

    static public void debug(String TAG, String msg) {
        Log.d("NuvoAdSDK", TAG + " " + msg);
	}

    static public void warning(String TAG, String msg) {
        Log.w("NuvoAdSDK", TAG + " " + msg);
	}

	static public void error(String TAG, String msg){
        Log.e("NuvoAdSDK", TAG + " " + msg);
	}
}
