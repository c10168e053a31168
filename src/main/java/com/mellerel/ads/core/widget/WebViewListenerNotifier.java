package com.mellerel.ads.core.widget;

/**
 * Run after a link of the ad page was opened: tells the view's listener.
 */
class WebViewListenerNotifier implements Runnable {

	final RichMediaWebView view;

	WebViewListenerNotifier(RichMediaWebView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.listener != null)
			view.listener.onWebViewUpdated(view);
	}
}
