/*
 * Ad parameters are assembled only through the Builder, which writes straight into a private
 * instance. build() returns a field-by-field copy of that instance, so later setter calls on the
 * same Builder don't change a value that was already built. getUniqueKey turns the four ids into
 * one string that stands for a placement.
 */
package com.mellerel.ads.core.model;

import java.io.Serializable;

/**
 * The parameters of one ad request. Plain fields only: it is put in Intents and stored as JSON.
 */
public class AdParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	private String affId;
	private String publisherId;
	private String appKey;
	private String placementKey;
	private int age;
	private Gender gender;
	/**
	 * Requests that never set a size carry the DEFAULT marker instead of null.
	 */
	private AdSize size = AdSize.DEFAULT;
	private boolean scaleToFit;
	private boolean debug;
	private boolean location;
	private double latitude;
	private double longitude;
	private Orientation screenOrientation = Orientation.UNKNOWN;

	public String getAffId() {
		return affId;
	}

	public String getPublisherId() {
		return publisherId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getPlacementKey() {
		return placementKey;
	}

	public int getAge() {
		return age;
	}

	public Gender getGender() {
		return gender;
	}

	public AdSize getSize() {
		return size;
	}

	public boolean isScaleToFit() {
		return scaleToFit;
	}

	public boolean isDebug() {
		return debug;
	}

	public boolean hasLocation() {
		return location;
	}

	public Orientation getScreenOrientation() {
		return screenOrientation;
	}

	/**
	 * The same for equal publisher, app and placement, so it can key stored per-placement state.
	 */
	public String getUniqueKey(String prefix) {
		// Joins the prefix and the four ids with "_". For example, prefix "banner" with ids a, p,
		// k, m gives "banner_a_p_k_m". String concatenation writes an unset id as the text "null".
		return prefix + "_" + affId + "_" + publisherId + "_" + appKey + "_" + placementKey;
	}

	public static class Builder {

		/**
		 * The Builder holds an instance that is still being built. Other code never sees it
		 * directly, only copies of it.
		 */
		private final AdParameters params = new AdParameters();

		public Builder() {
		}

		/**
		 * Copies every field, which also makes it possible to build a changed version from an
		 * existing AdParameters.
		 */
		public Builder(AdParameters copyFrom) {
			params.affId = copyFrom.affId;
			params.publisherId = copyFrom.publisherId;
			params.appKey = copyFrom.appKey;
			params.placementKey = copyFrom.placementKey;
			params.age = copyFrom.age;
			params.gender = copyFrom.gender;
			params.size = copyFrom.size;
			params.scaleToFit = copyFrom.scaleToFit;
			params.debug = copyFrom.debug;
			params.location = copyFrom.location;
			params.latitude = copyFrom.latitude;
			params.longitude = copyFrom.longitude;
			params.screenOrientation = copyFrom.screenOrientation;
		}

		public Builder setAffId(String affId) {
			params.affId = affId;
			return this;
		}

		public Builder setPublisherId(String publisherId) {
			params.publisherId = publisherId;
			return this;
		}

		public Builder setAppKey(String appKey) {
			params.appKey = appKey;
			return this;
		}

		public Builder setPlacementKey(String placementKey) {
			params.placementKey = placementKey;
			return this;
		}

		public Builder setGender(Gender gender) {
			params.gender = gender;
			return this;
		}

		public Builder setSize(AdSize size) {
			params.size = size;
			return this;
		}

		public Builder setLatitude(double latitude) {
			params.latitude = latitude;
			// Setting either coordinate marks the parameters as carrying a location, even when the
			// other coordinate is left at 0.
			params.location = true;
			return this;
		}

		public Builder setLongitude(double longitude) {
			params.longitude = longitude;
			params.location = true;
			return this;
		}

		public Builder setScreenOrientation(Orientation orientation) {
			params.screenOrientation = orientation;
			return this;
		}

		public AdParameters build() {
			// The copy constructor makes a separate instance, so each build() gives a fresh
			// object.
			return new Builder(params).params;
		}
	}
}
