/*
 * Names the six content kinds an ad or ad network can have.
 */
package com.mellerel.ads.core.model;

public enum AdType {
	IMAGE, APPWALL, INCENTAPPWALL, VIDEO, AUDIO, DIALOG
}
