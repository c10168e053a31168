/*
 * Callbacks through which VideoAdManager reports back to the app.
 */
package com.mellerel.ads.video;

public interface VideoAdListener {
	void onOptionsReady(VideoAdManager manager);
	void onOptionsFailed(VideoAdManager manager);
	void onAdDismissed(VideoAdManager manager);
	void onAdClicked(VideoAdManager manager);
}
