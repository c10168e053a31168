package com.mellerel.ads.core.request;

import com.mellerel.ads.core.model.AdData;

/**
 * The events of one ad: received, failed, preloaded and kept for later, preload failed, clicked.
 */
public interface AdCallback<T extends AdData> {

	void onAdReceived(AdResponse<T> ad);

	void onAdFailed(AdResponse<T> ad);

	void onAdReady(AdResponse<T> ad);

	void onPreloadFailed(AdResponse<T> ad);

	void onAdClicked(AdResponse<T> ad);
}
