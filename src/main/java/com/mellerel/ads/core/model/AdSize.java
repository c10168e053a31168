/*
 * A width and height in dp plus a kind tag. The tag is part of equality, so the marker sizes never
 * equal a plain fixed size with the same numbers. Public code can create only "fixed" sizes,
 * because the constructor that takes a tag is private.
 */
package com.mellerel.ads.core.model;

import java.io.Serializable;

/**
 * An ad size in dp. DEFAULT and SMART_BANNER are markers that the banner and interstitial code
 * replace by a fixed size; SMART_BANNER still measures as a usable 320x50.
 */
public class AdSize implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A 0x0 marker that means no size was chosen.
	 */
	public static final AdSize DEFAULT = new AdSize(0, 0, "default");
	public static final AdSize SMART_BANNER = new AdSize(320, 50, "smart");
	public static final AdSize BANNER_320x50 = new AdSize(320, 50);
	public static final AdSize BANNER_468x60 = new AdSize(468, 60);
	public static final AdSize BANNER_300x50 = new AdSize(300, 50);
	public static final AdSize INTERSTITIAL_1024x768 = new AdSize(1024, 768);
	public static final AdSize INTERSTITIAL_768x1024 = new AdSize(768, 1024);
	public static final AdSize INTERSTITIAL_480x320 = new AdSize(480, 320);
	public static final AdSize INTERSTITIAL_320x480 = new AdSize(320, 480);

	private final int width;
	private final int height;
	private final String kind;

	public AdSize(int width, int height) {
		this(width, height, "fixed");
	}

	private AdSize(int width, int height, String kind) {
		this.width = width;
		this.height = height;
		this.kind = kind;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AdSize))
			return false;
		AdSize other = (AdSize) o;
		// Because the kind is compared too, SMART_BANNER and BANNER_320x50 are unequal even though
		// both measure 320x50.
		return width == other.width && height == other.height && kind.equals(other.kind);
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal sizes always hash alike.
		return (width * 31 + height) * 31 + kind.hashCode();
	}

	@Override
	public String toString() {
		// Leaves out the kind, so SMART_BANNER and BANNER_320x50 both print as "320x50".
		return width + "x" + height;
	}
}
