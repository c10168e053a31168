/*
 * Holds one ad network entry. It combines the values kept by the AdData base class (name, regs,
 * payout, href payout and item count) with where the ads come from (AdSource) and what kind they
 * are (AdType). parse builds an entry from a JSON object.
 */
package com.mellerel.ads.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdNetwork extends AdData implements Serializable {

	private static final long serialVersionUID = 6846456719463689056L;

	private final AdSource type;
	
	private final AdType adType;

	public AdNetwork(String name, List<String> regs, double payout, double href_payout, int itemCount,
			AdSource type, AdType adType) {
		super(name, regs, payout, href_payout, itemCount);
		this.type = type;
		this.adType = adType;
	}

	/**
	 * Reads "reg", which must be an array with at least one string, and "name". It also reads
	 * "opt", where index 0 is the payout, index 1 is the item count and index 2 is an optional
	 * href payout that defaults to the payout. For example, opt [0.5, 3] gives payout 0.5, item
	 * count 3 and href payout 0.5. A missing key throws JSONException.
	 */
	public static AdNetwork parse(JSONObject json) throws JSONException {

		JSONArray regs = json.getJSONArray("reg");

		if (regs.length() == 0) {
			throw new JSONException("Regs array must contain at least one item");
		}

		List<String> regsList = new ArrayList<String>(regs.length());

		regsList.add(regs.getString(0));

		for (int i = 1; i < regs.length(); ++i) {
			regsList.add(regs.getString(i));
		}

		String name = json.getString("name");
		JSONArray opt = json.getJSONArray("opt");
		int itemCount = opt.getInt(1);
		double payout = opt.getDouble(0);
		double href_payout = opt.optDouble(2, payout);

		AdSource type = AdSource.INTERNAL;
		AdType adType = AdType.IMAGE;

		// An unknown value falls back to the default; a type read before an unknown adtype is kept.
		try {
			// The values are upper-cased with Locale.US, so "sdk" becomes SDK whatever the device
			// locale is. getString still throws JSONException when "type" or "adtype" is absent.
			type = AdSource.valueOf(json.getString("type").toUpperCase(Locale.US));
			adType = AdType.valueOf(json.getString("adtype").toUpperCase(Locale.US));
		} catch (IllegalArgumentException e) {
		}

		return new AdNetwork(name, regsList, payout, href_payout, itemCount, type, adType);
	}

	/**
	 * @return the adType
	 */
	public AdType getAdType() {
		return adType;
	}

	/**
	 * @return the type
	 */
	public AdSource getType() {
		return type;
	}
}
