/*
 * Switches a view to software rendering.
 */
package com.mellerel.ads.core.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class ViewUtils {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setSoftwareLayer(View v) {
		// Layer types only exist from API 11, so on older versions this does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
}
