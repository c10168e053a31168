package com.mellerel.ads.core.widget;

/**
 * Told when the ad page opened a link.
 */
public interface RichMediaListener {

	void onWebViewUpdated(RichMediaWebView view);
}
