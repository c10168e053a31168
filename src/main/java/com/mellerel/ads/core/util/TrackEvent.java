/*
 * The five event kinds that Tracker forwards to analytics.
 */
package com.mellerel.ads.core.util;

public enum TrackEvent {
	CLICK, IMPRESSION, INSTALL, ADPATH_CONV, TARGET_URL
}
