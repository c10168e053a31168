/*
 * A network adapter subclasses this and implements loadAd, getView, destroy and pause. load only
 * stores the request and callback through init, show runs loadAd, and release forwards to destroy.
 * The adapter then reports its result through the notify methods, passing itself as the response.
 */
package com.mellerel.ads.core.request;

import android.app.Activity;
import android.content.Context;

import com.mellerel.ads.core.model.AdData;

/**
 * Keeps a banner provider's request and callback and reports its events to the callback.
 */
public abstract class AdProviderBase implements BannerProvider {

	private AdRequest<AdData> request;
	private AdCallback<AdData> callback;

	public AdProviderBase() {
	}

	/**
	 * Subclasses that override init must call super, or getNetwork returns null and the notify
	 * methods do nothing.
	 */
	public void init(Context context, AdRequest<AdData> request, AdCallback<AdData> callback) {
		this.request = request;
		this.callback = callback;
	}

	public abstract void loadAd();

	@Override
	public void load(Activity activity, AdRequest<AdData> request, AdCallback<AdData> callback) {
		init(activity, request, callback);
	}

	@Override
	public void show() {
		loadAd();
	}

	@Override
	public void release(AdCallback<AdData> listener) {
		destroy(listener);
	}

	public AdData getNetwork() {
		return request == null ? null : request.getAdNetwork();
	}

	@Override
	public AdData getAdData() {
		return getNetwork();
	}

	public void notifyLoaded() {
		// Before init there is no callback, so a report made then is silently dropped.
		if (callback != null)
			callback.onAdReceived(this);
	}

	public void notifyFailure() {
		if (callback != null)
			callback.onAdFailed(this);
	}

	public void notifyClicked() {
		if (callback != null)
			callback.onAdClicked(this);
	}
}
