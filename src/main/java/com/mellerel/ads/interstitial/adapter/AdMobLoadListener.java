/*
 * Forwards a preload's outcome to the adapter: a loaded ad becomes notifyReceived and a failed
 * load becomes notifyFailed, and nothing is shown.
 */
package com.mellerel.ads.interstitial.adapter;

import com.google.android.gms.ads.AdListener;

class AdMobLoadListener extends AdListener {

	AdMobLoadListener(AdMobInterstitialAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);

		adapter.notifyFailed();
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();

		adapter.notifyReceived();
	}

	final AdMobInterstitialAdapter adapter;

}
