/*
 * Loads one interstitial ad for ElrorioInterstitialAdapter by asking AdRequester for an
 * "interstitial" ad with the given network config and parameters. The showOnLoad flag is read only
 * when the result arrives, so a change made by request() after start still counts. When it is set,
 * the ad is reported received, shown at once, and the task detaches from the adapter. Otherwise
 * the ad is kept in loadedAd and reported ready, so a later request() can show it. On error the
 * listener gets onAdFailed or onPreloadFailed by the same flag, and the adapter's preloadTask is
 * cleared.
 */
package com.mellerel.ads.interstitial.adapter;

import android.content.Context;

import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.request.AdRequester;
import com.mellerel.ads.core.request.AdResult;
import com.mellerel.ads.core.util.AsyncJob;
import com.mellerel.ads.util.DebugLog;

class AdLoadTask extends AsyncJob {

	public AdLoadTask(ElrorioInterstitialAdapter elrorioInterstitialAdapter,
			Context context, AdNetwork adConfig, AdParameters params) {
		this.adapter = elrorioInterstitialAdapter;
		// Only the application context is stored for the request.
		appContext = context.getApplicationContext();
		this.adConfig = adConfig;
		this.params = params;
	}

	protected AdResult loadAd() {
		return AdRequester.getInstance(appContext).requestAdWithType(adConfig,
				params, "interstitial");
	}

	protected void onCompleted(AdResult result) {
		DebugLog.logDebug("Interstitial", "ElrorioAdapter onCompleted");

		if (showOnLoad) {
			if (adapter.getListener() != null) {
				DebugLog.logDebug("Interstitial",
						"ElrorioAdapter notify ad received");
				adapter.getListener().onAdReceived(adapter);
			}
			adapter.showAd(result);
			// Clearing the adapter's reference lets the next preload or request start a fresh
			// task.
			adapter.preloadTask = null;
		} else {
			if (adapter.getListener() != null) {
				DebugLog.logDebug("Interstitial", "ElrorioAdapter notify ad ready");
				adapter.getListener().onAdReady(adapter);
			}
			// The task stays as adapter.preloadTask, where request() finds this value and shows
			// it.
			loadedAd = result;
		}

	}

	@Override
	protected void onError(Exception e) {
		DebugLog.logDebug("Interstitial", "ElrorioAdapter onFailed");

		if (adapter.getListener() != null) {
			if (showOnLoad)
				adapter.getListener().onAdFailed(adapter);
			else
				adapter.getListener().onPreloadFailed(adapter);
		}
		adapter.preloadTask = null;
	}

	private boolean showOnLoad = false;
	final ElrorioInterstitialAdapter adapter;

	@Override
	protected void onResult(Object result) {
		// The cast holds because doInBackground returns loadAd's AdResult.
		onCompleted((AdResult) result);
	}

	public void setShowOnLoad(boolean show) {
		showOnLoad = show;
	}

	private final Context appContext;
	private final AdNetwork adConfig;
	private final AdParameters params;
	private AdResult loadedAd;

	@Override
	protected Object doInBackground() {

		return loadAd();
	}

	public AdResult getLoadedAd() {
		return loadedAd;
	}

}
