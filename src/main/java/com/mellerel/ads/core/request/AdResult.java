/*
 * Holds the outcome of an ad request: its type, a map of result values and a cacheable flag, of
 * which only the map has a getter.
 */
package com.mellerel.ads.core.request;

import java.util.Map;

public class AdResult {

	private final AdType adType;
	private final Map<String, Object> params;
	private final boolean cacheable;

	/**
	 * Create a new instance of <code>AdResult</code>
	 */
	public AdResult(AdType adType, Map<String, Object> params, boolean cacheable) {
		this.adType = adType;
		this.params = params;
		this.cacheable = cacheable;
	}

	public Map<String, Object> getParams() {
		return this.params;
	}

}
