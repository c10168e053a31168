package com.mellerel.ads.core.util;

import android.content.Context;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.model.AdOptions;
import com.mellerel.ads.core.model.AdParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Picks a network from served options by their rotation: RANDOM picks any, SEQ and RR take the
 * networks in turn, ALL and WATERFLOW go down the list from the top. Networks reported as failed
 * are passed over until all have failed; then every network is tried again. The turn and the
 * failures are kept per placement for the life of the process, since callers build a new selector
 * for each pick and each report.
 */
public class AdSelector {

	private static final Map<String, Integer> turns = new HashMap<String, Integer>();
	private static final Map<String, Set<String>> failures = new HashMap<String, Set<String>>();
	private static final Random random = new Random();

	private final AdOptions<? extends AdData> options;
	private final String key;

	private AdSelector(AdOptions<? extends AdData> options, String key) {
		this.options = options;
		this.key = key;
	}

	public static AdSelector select(AdOptions<? extends AdData> options, AdParameters parameters, Context context, String type) {
		return new AdSelector(options, parameters.getUniqueKey(type));
	}

	/**
	 * Null when there are no options or no networks.
	 */
	public AdNetwork chooseNetwork() {
		if (options == null || options.getItems().isEmpty())
			return null;
		synchronized (AdSelector.class) {
			List<AdData> candidates = new ArrayList<AdData>();
			Set<String> failed = failedNetworks();
			for (AdData item : options.getItems()) {
				if (!failed.contains(item.getName()))
					candidates.add(item);
			}
			if (candidates.isEmpty()) {
				failed.clear();
				candidates.addAll(options.getItems());
			}
			switch (options.getRotation()) {
				case RANDOM:
					return (AdNetwork) candidates.get(random.nextInt(candidates.size()));
				case SEQ:
				case RR:
					Integer turn = turns.get(key);
					int next = turn == null ? 0 : turn + 1;
					turns.put(key, next);
					return (AdNetwork) candidates.get(next % candidates.size());
				default:
					return (AdNetwork) candidates.get(0);
			}
		}
	}

	public void reportFailure(AdData network) {
		if (network == null)
			return;
		synchronized (AdSelector.class) {
			failedNetworks().add(network.getName());
		}
	}

	private Set<String> failedNetworks() {
		Set<String> failed = failures.get(key);
		if (failed == null) {
			failed = new HashSet<String>();
			failures.put(key, failed);
		}
		return failed;
	}
}
