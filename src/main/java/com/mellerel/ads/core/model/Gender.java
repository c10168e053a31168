/*
 * User gender value, with UNKNOWN used when it isn't known.
 */
package com.mellerel.ads.core.model;

public enum Gender {
	MALE, FEMALE, UNKNOWN
}
