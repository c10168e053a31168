/*
 * Names the four ways an ad can be displayed: MMA, fullscreen, dialog or video.
 */
package com.mellerel.ads.core.model;

public enum AdDisplayType {
	MMA, FULLSCREEN, DIALOG, VIDEO
}
