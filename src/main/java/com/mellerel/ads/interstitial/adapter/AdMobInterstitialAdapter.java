/*
 * Wraps a Google Mobile Ads InterstitialAd. configure creates it with the network's first key as
 * the ad unit id. preload loads it and reports the outcome through AdMobLoadListener, while
 * request loads it with AdMobShowListener, which shows it once loaded. If creation fails, the
 * field stays null and both load calls do nothing.
 */
package com.mellerel.ads.interstitial.adapter;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.request.AdCallback;

public class AdMobInterstitialAdapter extends BaseInterstitialAdapter {

	@Override
	public void request() {
		if (ad != null)
			try {
				InterstitialAd admobInter = (InterstitialAd) ad;

				AdRequest req = new AdRequest.Builder().build();

				admobInter.loadAd(req);
				
				admobInter
				.setAdListener(new AdMobShowListener(this, admobInter));
				
			} catch (Throwable t) {
				t.printStackTrace();
			}
	}

	@Override
	public void configure(Activity activity,
			com.mellerel.ads.core.request.AdRequest<AdNetwork> request,
			AdCallback<AdNetwork> listener) {
		super.configure(activity, request, listener);

		try {
			InterstitialAd admobInter = new InterstitialAd(activity);
			admobInter.setAdUnitId(request.getAdNetwork().getKey(0));

			ad = admobInter;
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void preload() {
		if (ad != null)
			try {
				InterstitialAd admobInter = (InterstitialAd) ad;

				AdRequest req = new AdRequest.Builder().build();

				admobInter.loadAd(req);
				
				admobInter.setAdListener(new AdMobLoadListener(this));
			} catch (Throwable t) {
				t.printStackTrace();
			}

	}

	/**
	 * Held as Object and cast back to InterstitialAd; null until configure succeeds.
	 */
	private Object ad;

}
