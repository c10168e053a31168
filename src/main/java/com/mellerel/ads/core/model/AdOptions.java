package com.mellerel.ads.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's options for one placement: how to show and rotate its networks, and how often to
 * refresh. Refresh rates are given in seconds. The last four constructor arguments carry nothing
 * this SDK reads.
 */
public class AdOptions<T extends AdData> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final AdDisplayType displayType;
	private final AdRotation rotation;
	private final int refreshRate;
	private final int refreshRateFailed;
	private final ArrayList<T> items;
	private final int disableThreshold;

	public AdOptions(AdDisplayType displayType, AdRotation rotation, int refreshRate, int refreshRateFailed,
			List<T> items, int disableThreshold, boolean enabled, boolean cacheable, int showLimit,
			double showProbability) {
		this.displayType = displayType;
		this.rotation = rotation;
		this.refreshRate = refreshRate;
		this.refreshRateFailed = refreshRateFailed;
		this.items = new ArrayList<T>(items);
		this.disableThreshold = disableThreshold;
	}

	public AdDisplayType getDisplayType() {
		return displayType;
	}

	public AdRotation getRotation() {
		return rotation;
	}

	public List<T> getItems() {
		return items;
	}

	/**
	 * Battery percentage below which banner refreshes stop; 0 never stops them.
	 */
	public int getDisableThreshold() {
		return disableThreshold;
	}

	public long getRefreshRateMs() {
		return refreshRate * 1000L;
	}

	public long getRefreshRateFailedMs() {
		return refreshRateFailed * 1000L;
	}

	@Override
	public String toString() {
		return displayType + " " + rotation + " " + items;
	}
}
