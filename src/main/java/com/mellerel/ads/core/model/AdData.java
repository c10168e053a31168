package com.mellerel.ads.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ad network entry of the server's options: its name, its keys ("reg"; key 0 is the unit id)
 * and its payouts. Serializable, so it travels in Intent extras.
 */
public class AdData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final ArrayList<String> keys;
	private final double payout;
	private final double hrefPayout;
	private final int itemCount;

	public AdData(String name, List<String> keys, double payout, double hrefPayout, int itemCount) {
		this.name = name;
		this.keys = new ArrayList<String>(keys);
		this.payout = payout;
		this.hrefPayout = hrefPayout;
		this.itemCount = itemCount;
	}

	public String getName() {
		return name;
	}

	public List<String> getKeys() {
		return keys;
	}

	public String getKey(int index) {
		return keys.get(index);
	}

	@Override
	public String toString() {
		return name + keys;
	}
}
