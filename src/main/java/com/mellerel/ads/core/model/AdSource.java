/*
 * Names where an ad comes from: an SDK, internal, or VAST.
 */
package com.mellerel.ads.core.model;

public enum AdSource {
	SDK, INTERNAL, VAST
}
