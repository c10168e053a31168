/*
 * A Runnable whose run asks the held web view for a fresh layout pass.
 */
package com.mellerel.ads.core.widget;

class WebViewUpdater implements Runnable {

	final RichMediaWebView view;

	WebViewUpdater(RichMediaWebView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.requestLayout();
	}
}
