/*
 * Kinds of ad request that an AdResult can be tagged with.
 */
package com.mellerel.ads.core.request;

public enum AdType {
	OPTIONS, AD, INTERSTITIAL, VIEW, APP_WALL
}
