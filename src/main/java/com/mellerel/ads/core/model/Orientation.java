/*
 * Screen orientation, with UNKNOWN used when it can't be told.
 */
package com.mellerel.ads.core.model;

public enum Orientation {
	PORTRAIT, LANDSCAPE, UNKNOWN
}
