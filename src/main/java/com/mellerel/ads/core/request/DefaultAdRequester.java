/*
 * Every URL is built by buildRequestUrl from device parameters, ad parameters and, for a network
 * ad, the network's name and keys. Each answer is wrapped by result() as an AdResult with a single
 * entry. Errors in options and offers come out as checked ServerException code 4, while markup
 * failures come out unchecked.
 */
package com.mellerel.ads.core.request;

import android.content.Context;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdDisplayType;
import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.model.AdOptions;
import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.model.AdRotation;
import com.mellerel.ads.core.model.Offer;
import com.mellerel.ads.core.model.OfferWall;
import com.mellerel.ads.core.network.ServerException;
import com.mellerel.ads.core.network.ServerGateway;
import com.mellerel.ads.core.util.ServerConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Talks to the ad server named by ServerConfig. Every options request goes through one routine:
 * the placement in the parameters tells the server which options to send.
 */
public class DefaultAdRequester extends AdRequester {

	private final Context context;

	DefaultAdRequester(Context context) {
		// Keeping only the application context lets the requester outlive the Activity or Context
		// it was given.
		this.context = context.getApplicationContext();
	}

	@Override
	public AdResult requestAppWall(AdParameters parameters) throws ServerException {
		// App wall, video and interstitial all share one routine, and the placement in the
		// parameters decides what the server returns.
		return requestAdOptions(parameters);
	}

	@Override
	public AdResult requestVideo(AdParameters parameters) throws ServerException {
		return requestAdOptions(parameters);
	}

	@Override
	public AdResult requestInterstitial(AdParameters parameters) throws ServerException {
		return requestAdOptions(parameters);
	}

	@Override
	public AdResult requestOptions(AdParameters adParameters, boolean enableFallback) throws ServerException {
		// The offers request sends no network data, only device and ad parameters.
		JSONObject json = ServerGateway.getInstance(context).getJson(buildRequestUrl("offers", adParameters, null));
		try {
			JSONArray items = json.getJSONArray("items");
			List<Offer> offers = new ArrayList<Offer>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONArray pixels = item.optJSONArray("pixels");
				// Offers without "pixels" get an empty array, not null.
				String[] trackingPixels = new String[pixels == null ? 0 : pixels.length()];
				for (int j = 0; j < trackingPixels.length; j++) {
					trackingPixels[j] = pixels.getString(j);
				}
				// Payout falls back to 0 and the text fields to empty strings, but a missing
				// "icon" or "link" throws JSONException and fails the whole wall with code 4.
				offers.add(new Offer(item.optDouble("payout", 0), item.optString("description"), item.optString("title"),
						item.optString("package"), trackingPixels, item.optString("type"), item.getString("icon"),
						item.getString("link")));
			}
			return result(AdType.APP_WALL, "AdsProvider.EXTRA_AD",
					new OfferWall(json.optBoolean("incent"), json.optString("title"), offers));
		} catch (JSONException e) {
			throw new ServerException(4, e);
		}
	}

	@Override
	public AdResult requestNetworkAd(AdData data, AdParameters parameters) {
		return requestAd(data, parameters, "banner");
	}

	@Override
	public AdResult requestAdWithType(AdNetwork data, AdParameters parameters, String adType) {
		return requestAd(data, parameters, adType);
	}

	@Override
	public String buildUrl(AdNetwork data, AdParameters parameters, String adType) {
		return buildRequestUrl(adType, parameters, data);
	}

	/**
	 * The options JSON: display_type, rotation, refresh and refresh_failed (seconds),
	 * disable_threshold (battery %), and the networks as AdNetwork.parse reads them.
	 * 204 (no fill) and malformed answers end as ServerException.
	 */
	private AdResult requestAdOptions(AdParameters parameters) throws ServerException {
		JSONObject json = ServerGateway.getInstance(context).getJson(buildRequestUrl("options", parameters, null));
		try {
			JSONArray networks = json.getJSONArray("networks");
			List<AdNetwork> items = new ArrayList<AdNetwork>();
			for (int i = 0; i < networks.length(); i++) {
				items.add(AdNetwork.parse(networks.getJSONObject(i)));
			}
			// Names are upper-cased before valueOf, so "waterflow" matches WATERFLOW. Refresh
			// falls back to 30 and 15 seconds and disable_threshold to 0.
			AdOptions<AdNetwork> options = new AdOptions<AdNetwork>(
					AdDisplayType.valueOf(json.getString("display_type").toUpperCase(Locale.US)),
					AdRotation.valueOf(json.getString("rotation").toUpperCase(Locale.US)),
					json.optInt("refresh", 30), json.optInt("refresh_failed", 15), items,
					json.optInt("disable_threshold", 0), true, true, 0, 0.0D);
			return result(AdType.OPTIONS, "AdsProvider.EXTRA_AD_OTPIONS", options);
		} catch (JSONException | IllegalArgumentException e) {
			throw new ServerException(4, e);
		}
	}

	/**
	 * The ad markup for one network, fetched from the path named by its type. A failure is thrown unchecked: callers run this on an
	 * AsyncJob, which reports it through onError.
	 */
	private AdResult requestAd(AdData data, AdParameters parameters, String adType) {
		try {
			String html = ServerGateway.getInstance(context).getBody(buildRequestUrl(adType, parameters, data));
			return result(AdType.AD, "AdsProvider.EXTRA_AD_DATA", html);
		} catch (ServerException e) {
			// The cause is kept and the network's name and keys are added to the message.
			throw new IllegalStateException("No ad for " + data, e);
		}
	}

	private String buildRequestUrl(String path, AdParameters parameters, AdData data) {
		Map<String, String> query = buildDeviceParams(context);
		// Ad parameters are added after device parameters, so an ad parameter replaces a device
		// parameter with the same name.
		query.putAll(buildAdParams(parameters));
		if (data != null) {
			query.put("network", data.getName());
			// Keys are numbered from 1, so keys [u, s] become reg1=u and reg2=s, and key 0 (the
			// unit id) travels as reg1.
			int i = 1;
			for (String key : data.getKeys()) {
				query.put("reg" + i++, key);
			}
		}
		return appendQueryParams("http://" + new ServerConfig(context).getServerHost() + "/" + path, query);
	}

	private static AdResult result(AdType type, String key, Object value) {
		// The key tells the receiver what the value is: options, offer wall or HTML markup.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(key, value);
		return new AdResult(type, params, false);
	}
}
