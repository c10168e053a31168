package com.mellerel.ads.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen measures in dp and the screen orientation.
 */
public class DisplayHelper {

	/**
	 * The smaller screen side in dp: 768 and above is a tablet.
	 */
	public static double getSmallestWidthDp(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
	}

	public static double getWidthDp(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels / metrics.density;
	}

	/**
	 * 0 for portrait, 1 for landscape.
	 */
	public static int getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
	}
}
