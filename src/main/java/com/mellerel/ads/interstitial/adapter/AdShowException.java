/*
 * Checked exception without a message; showAd turns it into notifyFailed.
 */
package com.mellerel.ads.interstitial.adapter;

public class AdShowException extends Exception {

	public AdShowException() {

	}

}
