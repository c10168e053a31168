package com.mellerel.ads.core.ormma;

/**
 * The size an ad may expand to: the screen, in pixels.
 */
public class ExpandProperties {

	private int width;
	private int height;

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isExpandable() {
		return width > 0 && height > 0;
	}
}
