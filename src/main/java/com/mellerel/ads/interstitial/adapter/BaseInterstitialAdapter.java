/*
 * Holds the activity, request and callback that configure stores and release nulls, for subclasses
 * to read. Each notify method forwards to the callback only while one is set, so events arriving
 * after release are dropped.
 */
package com.mellerel.ads.interstitial.adapter;

import android.app.Activity;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.request.AdCallback;
import com.mellerel.ads.core.request.AdRequest;

public abstract class BaseInterstitialAdapter implements InterstitialAdapter {

	@Override
	public void configure(Activity activity, AdRequest<AdNetwork> request,
			AdCallback<AdNetwork> listener) {
		this.activity = activity;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void release(AdCallback<AdNetwork> listener) {
		activity = null;
		request = null;
		this.listener = null;
	}

	public AdNetwork getAdConfig() {
		// Returns null before configure or after release instead of throwing.
		return request == null ? null : request.getAdNetwork();
	}

	public Activity getActivity() {
		return activity;
	}

	@Override
	public AdData getAdData() {
		// The ad data reported is the network config taken from the request.
		return getAdConfig();
	}

	public AdCallback<AdNetwork> getListener() {
		return listener;
	}

	public AdRequest<AdNetwork> getRequest() {
		return request;
	}

	public void notifyReceived() {
		if (listener != null)
			listener.onAdReceived(this);
	}

	public void notifyFailed() {
		if (listener != null)
			listener.onAdFailed(this);
	}

	public void notifyReady() {
		if (listener != null)
			listener.onAdReady(this);
	}

	public void notifyPreloadFailed() {
		if (listener != null)
			listener.onPreloadFailed(this);
	}
	
	/**
	 * An opened ad is reported to the callback as onAdClicked.
	 */
	public void notifyOpened() {
		if (listener != null)
			listener.onAdClicked(this);
	}

	private Activity activity;
	private AdRequest<AdNetwork> request;
	private AdCallback<AdNetwork> listener;

}
