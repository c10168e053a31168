package com.mellerel.ads.core.request;

import com.mellerel.ads.core.model.AdData;

/**
 * What an ad callback receives: the adapter or provider that serves one network.
 */
public interface AdResponse<T extends AdData> {

	AdData getAdData();

	void release(AdCallback<T> listener);
}
