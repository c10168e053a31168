package com.mellerel.ads.core.util;

import android.content.Context;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdOptions;
import com.mellerel.ads.core.model.AdParameters;

/**
 * Tells whether served options can be used: there must be options with at least one network.
 */
public class AdValidator {

	private static AdValidator instance;

	public static synchronized AdValidator getInstance(Context context) {
		if (instance == null)
			instance = new AdValidator();
		return instance;
	}

	public boolean isValid(AdParameters parameters, AdOptions<? extends AdData> options, String type) {
		return options != null && options.getItems() != null && !options.getItems().isEmpty();
	}
}
