/*
 * Holds the data for one offer: payout, texts, package name, icon, link, type and tracking pixels.
 * The constructor sets every field once, and the getters return them unchanged. The class is
 * Serializable, so it can be passed along with an OfferWall.
 */
package com.mellerel.ads.core.model;

import java.io.Serializable;

public class Offer implements Serializable {

	private static final long serialVersionUID = 8725820971063777502L;

	private final double payout;

	private final String description;

	private final String title;

	private final String packageName;

	/**
	 * The array is stored as given, not copied. getTrackingPixels hands out this same array, so
	 * changes made through any reference are seen by all of them.
	 */
	private final String[] trackingPixels;

	/**
	 * A plain string; nothing here checks it against the AdType names.
	 */
	private final String type;

	private final String icon;

	private final String link;

	public Offer(double payout, String description, String title, String packageName, String[] trackingPixels, String type, String icon, String link) {
		this.payout = payout;
		this.description = description;
		this.title = title;
		this.packageName = packageName;
		this.trackingPixels = trackingPixels;
		this.type = type;
		this.icon = icon;
		this.link = link;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @return the link
	 */
	public String getLink() {
		return link;
	}

	/**
	 * @return the package name
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @return the payout
	 */
	public double getPayout() {
		return payout;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the trackingPixels
	 */
	public String[] getTrackingPixels() {
		return trackingPixels;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
}
