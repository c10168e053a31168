/*
 * Contract for interstitial adapters: configure with an activity, request and callback, then
 * preload to fetch ahead, or request to fetch and show.
 */
package com.mellerel.ads.interstitial.adapter;

import android.app.Activity;

import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.request.AdCallback;
import com.mellerel.ads.core.request.AdRequest;
import com.mellerel.ads.core.request.AdResponse;

public interface InterstitialAdapter extends
		AdResponse<AdNetwork> {

	void preload();
	
	void configure(Activity activity, AdRequest<AdNetwork> request,
			AdCallback<AdNetwork> listener);

	void request();

}
