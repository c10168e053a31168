package com.mellerel.ads.core.request;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdParameters;

/**
 * One network's data together with the parameters it is requested with.
 */
public class AdRequest<T extends AdData> {

	private final T network;
	private final AdParameters parameters;

	public AdRequest(T network, AdParameters parameters) {
		this.network = network;
		this.parameters = parameters;
	}

	public T getAdNetwork() {
		return network;
	}

	public AdParameters getAdParameters() {
		return parameters;
	}
}
