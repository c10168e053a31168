/*
 * Shows HTML interstitials: an AdLoadTask fetches the ad, and showAd cleans its HTML and opens
 * InterstitialActivity with it. preloadTask is the shared state; preload, request, release and the
 * task itself set or clear it, so these methods never start a second load while one is held.
 * configure must run first, because both load paths read the activity, config and parameters it
 * stores.
 */
package com.mellerel.ads.interstitial.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.model.Orientation;
import com.mellerel.ads.core.request.AdCallback;
import com.mellerel.ads.core.request.AdRequest;
import com.mellerel.ads.core.request.AdResult;
import com.mellerel.ads.interstitial.app.InterstitialActivity;
import com.mellerel.ads.util.DebugLog;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ElrorioInterstitialAdapter extends BaseInterstitialAdapter {

	AdLoadTask preloadTask;

	@Override
	public void preload() {
		DebugLog.logDebug("Interstitial", "ElrorioAdapter preloadAd");

		// Does nothing if a task exists, whether it is still loading or already holds an ad.
		if (preloadTask == null) {
			preloadTask = new AdLoadTask(this, getActivity(), getAdConfig(),
					getRequest().getAdParameters());
			preloadTask.setShowOnLoad(false);
			preloadTask.start();
		}
	}

	@Override
	public void configure(Activity activity, AdRequest<AdNetwork> request,
			AdCallback<AdNetwork> listener) {
		DebugLog.logDebug("Interstitial", "ElrorioAdapter configureInterstial");

		AdParameters params = request.getAdParameters();
		// Only an unknown orientation is filled in. A landscape activity gives LANDSCAPE, portrait
		// or square give PORTRAIT, and any other configuration value leaves UNKNOWN.
		if (params.getScreenOrientation() == Orientation.UNKNOWN) {
			Orientation orientation = Orientation.UNKNOWN;
			switch (activity.getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				orientation = Orientation.LANDSCAPE;
				break;
			case Configuration.ORIENTATION_PORTRAIT:
			case Configuration.ORIENTATION_SQUARE:
				orientation = Orientation.PORTRAIT;
				break;
			}

			params = new AdParameters.Builder(params).setScreenOrientation(
					orientation).build();
			// The rebuilt parameters go into a new request, and that request is what
			// super.configure stores.
			request = new AdRequest<AdNetwork>(request.getAdNetwork(), params);
		}

		super.configure(activity, request, listener);
	}

	@Override
	public void release(AdCallback<AdNetwork> listener) {
		super.release(listener);

		if (preloadTask != null) {
			// The running load is cancelled and dropped, so a later preload starts anew.
			preloadTask.cancel();
			preloadTask = null;
		}

	}

	@Override
	public void request() {
		DebugLog.logDebug("Interstitial", "ElrorioAdapter request");

		// There are three cases: a preloaded ad is shown now; a load still in progress is switched
		// to show when it finishes; otherwise a new load starts in show mode.
		if (preloadTask != null && preloadTask.getLoadedAd() != null) {
			showAd(preloadTask.getLoadedAd());

			preloadTask = null;
		} else {
			if (preloadTask != null) {
				preloadTask.setShowOnLoad(true);
			} else {
				preloadTask = new AdLoadTask(this, getActivity(),
						getAdConfig(), getRequest().getAdParameters());
				preloadTask.setShowOnLoad(true);
				preloadTask.start();
			}
		}
	}

	void showAd(AdResult ad) {
		DebugLog.logDebug("Interstitial", "ElrorioAdapter show");

		// The HTML is read from the result's params map under this key.
		String html = (String) ad.getParams().get(
				"AdsProvider.EXTRA_AD_DATA");
		try {
			// Keeps the catch clause for AdShowException valid.
			if (false) {
				throw (AdShowException) null;
			}
			html = prepareHtml(html);

			Intent intent = new Intent(getActivity(),
					InterstitialActivity.class);
			intent.putExtra("ad_data", html);

			intent.putExtra("ad", getRequest().getAdNetwork());
			// AdParameters is Serializable, so it travels in the intent extras.
			intent.putExtra("params", getRequest().getAdParameters());
			getActivity().startActivity(intent);
		} catch (AdShowException e) {
			notifyFailed();
		}
	}

	// Removes hidden styles and close images, and adds a viewport meta tag.
	protected String prepareHtml(String html) {
		// The pattern allows at most one whitespace character after the colon, so "display:none;"
		// and "display: none;" are removed but "display:  none;" is not.
		Document doc = Jsoup.parse(html.replaceAll("display:\\s?none;", ""));

		doc.head().append(
				"<meta name=\"viewport\" content=\"width=device-width\"/>");

		// Only img elements whose alt attribute is exactly "close" are matched.
		Elements closeButtons = doc.select("img[alt=close]");

		if (closeButtons.size() > 0)
			for (Element el : closeButtons) {
				el.remove();
			}

		return doc.outerHtml();
	}

}
