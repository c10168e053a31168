package com.mellerel.ads.core.widget;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.network.AdWebClient;

/**
 * Opens the links of one web view's ad page for that ad.
 */
class WebViewUrlClient extends AdWebClient {

	final RichMediaWebView view;

	WebViewUrlClient(RichMediaWebView view, AdData ad) {
		super(ad);
		this.view = view;
	}
}
