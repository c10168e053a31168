/*
 * Builds the query parameters that an ad request carries, and holds the shared requester. Device
 * parameters come from a static Context-based collector, ad parameters come from an AdParameters
 * object, and appendQueryParams merges any such map into a URL. The advertising info is fetched
 * once and cached in a static field, and getDeviceId prefers its id over a stored device id.
 * getInstance lazily creates one DefaultAdRequester, which callers use for the abstract request
 * and URL-building methods.
 */
package com.mellerel.ads.core.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.network.ServerException;
import com.mellerel.ads.core.util.DeviceIdProvider;
import com.mellerel.ads.util.AdvertisingIdProvider;
import com.mellerel.ads.util.AdvertisingInfo;
import com.mellerel.ads.util.ConnectionInfo;
import com.mellerel.ads.util.DeviceIdStore;
import com.mellerel.ads.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public abstract class AdRequester {

	protected AdRequester() {
	}

	/**
	 * Lazily created by getInstance, then returned on every later call.
	 */
	private static AdRequester instance = null;

	/**
	 * A null value becomes an empty parameter. Parameters are appended in the map's iteration
	 * order; the builder encodes each value once.
	 */
	public static String appendQueryParams(String url, Map<String, String> queryParams) {
		final Uri.Builder uri = Uri.parse(url).buildUpon();
		for (Map.Entry<String, String> entry : queryParams.entrySet()) {
			// appendQueryParameter adds rather than replaces, so a key already in the URL's query
			// keeps its old value and gains a second one.
			uri.appendQueryParameter(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
		}
		return uri.build().toString();
	}

	/**
	 * Static synchronized methods share the class lock, the same one getInstance uses, so two
	 * threads can't fetch the advertising info at the same time.
	 */
	public static synchronized Map<String, String> buildDeviceParams(Context context) {
		final Map<String, String> params = new HashMap<>();
		params.put("platform", "android");
		params.put("package", context.getPackageName());
		params.put("app_version", DeviceInfo.getAppVersion(context));
		params.put("carrier", DeviceInfo.getNetworkOperatorName(context));
		params.put("os", DeviceInfo.getSdkVersion());
		params.put("imei", DeviceInfo.getDeviceId(context));
		params.put("odin", DeviceIdProvider.getOdin(context));
		params.put("mac", DeviceInfo.getMacAddress(context));
		params.put("connectionType", ConnectionInfo.getConnectionType(context));
		params.put("device_type", DeviceInfo.getDeviceType(context));
		params.put("device_model", DeviceInfo.getModel());
		params.put("device_manufacturer", DeviceInfo.getManufacturer());

		params.put("sdkname", DeviceInfo.getLibraryPackage());
		params.put("sdkversion", DeviceInfo.getLibraryVersion());

		params.put("mnc", DeviceInfo.getMobileNetworkCode(context));
		params.put("mcc", DeviceInfo.getMobileCountryCode(context));

		// The fetch runs only while the cache is null, so if fetchAdvertisingInfo returns null,
		// the next call tries again.
		if (advertisingInfo == null) {
			advertisingInfo = new AdvertisingIdProvider(context).fetchAdvertisingInfo();
		}
		params.put("device_id", getDeviceId(context));
		if (advertisingInfo != null && !advertisingInfo.isLimitAdTracking()) {
			params.put("advertising_id", getDeviceId(context));
		}

		return params;
	}

	/**
	 * The four identifying keys are always present and may hold null values, which
	 * appendQueryParams turns into empty strings.
	 */
	public static Map<String, String> buildAdParams(AdParameters adParameters) {
		final Map<String, String> params = new HashMap<>();
		params.put("aff", adParameters.getAffId());
		params.put("pub", adParameters.getPublisherId());
		params.put("app", adParameters.getAppKey());
		params.put("placement", adParameters.getPlacementKey());

		// An age of zero or below counts as unset and is left out; an age of 25 is sent as "25".
		if (adParameters.getAge() > 0) {
			params.put("age", Integer.toString(adParameters.getAge()));
		}
		if (adParameters.getGender() != null) {
			// The gender is sent as the enum constant's name.
			params.put("gender", adParameters.getGender().name());
		}
		return params;
	}

	/**
	 * Shared cache that buildDeviceParams fills and getDeviceId reads; before any fetch,
	 * getDeviceId falls back to the stored id.
	 */
	protected static AdvertisingInfo advertisingInfo = null;

	/**
	 * Returns the advertising id only when cached info exists, tracking is not limited and the id
	 * is non-empty. In every other case, including when no fetch has happened yet, it returns
	 * DeviceIdStore's id.
	 */
	public static String getDeviceId(Context context) {
		String deviceID = null;
		if (advertisingInfo != null && !advertisingInfo.isLimitAdTracking() && !TextUtils.isEmpty(advertisingInfo.getId())) {
			deviceID = advertisingInfo.getId();
		} else {
			deviceID = DeviceIdStore.getOrCreateDeviceId(context);
		}
		return deviceID;
	}

	/**
	 * Get singleton instance of AdRequester
	 * 
	 * @return AdRequester
	 */
	public static synchronized AdRequester getInstance(Context context) {
		// The context is used only on first creation; later calls ignore it.
		if (instance == null) {
			instance = new DefaultAdRequester(context);
		}
		return instance;
	}

	public abstract AdResult requestAppWall(AdParameters parameters) throws ServerException;

	public abstract AdResult requestOptions(AdParameters adParameters, boolean enableFallback) throws ServerException;

	public abstract AdResult requestVideo(AdParameters parameters) throws ServerException;

	public abstract AdResult requestNetworkAd(AdData data, AdParameters parameters);

	public abstract AdResult requestAdWithType(AdNetwork data, AdParameters parameters, String adType);

	public abstract AdResult requestInterstitial(AdParameters parameters) throws ServerException;

	/**
	 * VastLoadTask passes "vast" as adType to get the URL of the VAST document.
	 */
	public abstract String buildUrl( AdNetwork data, AdParameters parameters, String adType);

}
