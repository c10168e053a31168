/*
 * Listener used by request(): it shows the ad as soon as it loads, then reports it received. A
 * failed load reports notifyFailed, and opening the ad is passed to notifyOpened.
 */
package com.mellerel.ads.interstitial.adapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

class AdMobShowListener extends AdListener {

	AdMobShowListener(AdMobInterstitialAdapter adapter, InterstitialAd admobInter) {
		this.adapter = adapter;
		ad = admobInter;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);

		adapter.notifyFailed();
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		
		ad.show();
		
		adapter.notifyReceived();
	}
	
	@Override
	public void onAdOpened() {
		adapter.notifyOpened();
	}

	final AdMobInterstitialAdapter adapter;
	final InterstitialAd ad;

}
