/*
 * Converts density-independent pixels to whole screen pixels.
 */
package com.mellerel.ads.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DimensionUtils {
	public static int dipToPixels(int dipValue, Context context) { 
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    // Rounds the scaled value, for example 10 dip at density 1.5 gives 15 px.
	    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics));
	}

}
