/*
 * Opens a WebView with JavaScript enabled, hands page and progress events to the SDK's own
 * clients, and loads the "url" extra. The Back key first steps back through the page history.
 */
package com.mellerel.ads.core.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.mellerel.ads.core.model.AdData;

/**
 * Shows the page an ad click leads to (extras "url" and "ad"). Store links leave for the store.
 */
public class InAppBrowserActivity extends Activity {

	AdData network;
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView adds the content, so this
		// call comes first.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		// Without an "ad" extra this field stays null.
		network = (AdData) getIntent().getSerializableExtra("ad");
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new InAppBrowserClient(this));
		webView.setWebChromeClient(new InAppChromeClient(this));
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		// Back leaves the activity only when the WebView has no earlier page to go back to.
		if (webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}
}
