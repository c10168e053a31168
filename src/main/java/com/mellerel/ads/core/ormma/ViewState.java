package com.mellerel.ads.core.ormma;

/**
 * The MRAID state of an ad view.
 */
public enum ViewState {
	LOADING, DEFAULT, EXPANDED, RESIZED
}
