/*
 * Receives adapter events for VideoAdManager and reads and updates its package-level fields
 * directly. When an ad is received, it records the shown options, builds the ad and network
 * parameters and reports an impression. On a click it builds the same parameters and reports a
 * click, and a failure is reported to AdSelector for the options in use. Every event except the
 * click is also passed to the app's listener when one is set.
 */
package com.mellerel.ads.video;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.request.AdCallback;
import com.mellerel.ads.core.request.AdRequester;
import com.mellerel.ads.core.request.AdResponse;
import com.mellerel.ads.core.util.AdSelector;

import java.util.Map;

class VideoOptionsListener implements AdCallback<AdNetwork> {

	final VideoAdManager manager;
	VideoOptionsListener(VideoAdManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onAdReceived(AdResponse<AdNetwork> response) {
		// report impression
		final Map<String, String> params = AdRequester.buildAdParams(manager.adParameters);
		final AdData data = response.getAdData();
		// Snapshot taken at impression time, so a later failure is reported against the options
		// that produced this ad.
		this.manager.shownOptions = this.manager.options;
		manager.addNetworkParams(params, data);
		manager.reportImpression(params);

		if (this.manager.listener != null) {
			this.manager.listener.onOptionsReady(this.manager);
		}
	}
	@Override
	public void onAdFailed(AdResponse<AdNetwork> response) {
		// Before any ad is received there are no shown options, so the failure is not reported to
		// the selector.
		if (this.manager.shownOptions != null) {
			AdSelector.select(this.manager.shownOptions, this.manager.adParameters, this.manager.activity, "video").reportFailure(response.getAdData());
		}

		if (this.manager.listener != null) {
			this.manager.listener.onOptionsFailed(this.manager);
		}
	}
	@Override
	public void onAdReady(AdResponse<AdNetwork> response) {
		if (this.manager.listener != null) {
			this.manager.listener.onAdDismissed(this.manager);
		}
	}
	@Override
	public void onPreloadFailed(AdResponse<AdNetwork> response) {
		if (this.manager.listener != null) {
			this.manager.listener.onAdClicked(this.manager);
		}
	}
	@Override
	public void onAdClicked(AdResponse<AdNetwork> response) {
		android.util.Log.d("Elrorio", "onClick");
		final Map<String, String> params = AdRequester.buildAdParams(this.manager.adParameters);
		final AdData data = response.getAdData();
		this.manager.addNetworkParams(params, data);
		this.manager.reportClick(params);
	}

}
