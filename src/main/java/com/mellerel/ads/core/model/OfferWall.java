/*
 * A titled list of offers, together with a flag that marks the wall as incentivised.
 */
package com.mellerel.ads.core.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class OfferWall implements Serializable {

	private static final long serialVersionUID = 6125435065776741426L;

	private final List<Offer> items;

	private final String title;

	private final boolean incent;

	public OfferWall(boolean incent, String title, List<Offer> items) {
		this.incent = incent;
		this.title = title;
		// A read-only view of the caller's list. Callers can't add or remove items through
		// getItems, but later changes to the original list show through. A null list throws
		// NullPointerException.
		this.items = Collections.unmodifiableList(items);
	}

	/**
	 * @return the items
	 */
	public List<Offer> getItems() {
		return items;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the incent
	 */
	public boolean isIncent() {
		return incent;
	}
	
}
