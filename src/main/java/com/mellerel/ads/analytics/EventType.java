package com.mellerel.ads.analytics;

/**
 * The SDK's and the app's tracked events.
 */
public enum EventType {
	CLICK, IMPRESSION, INSTALL, ADPATH_CONV, TARGET_URL, CONVERSION, DOWNLOAD
}
