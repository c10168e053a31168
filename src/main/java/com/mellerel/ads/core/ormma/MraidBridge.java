package com.mellerel.ads.core.ormma;

import android.webkit.JavascriptInterface;

import com.mellerel.ads.core.request.AdRequest;
import com.mellerel.ads.core.widget.RichMediaWebView;

import java.util.Locale;

/**
 * The Java side of the ad page's mraid/ormma object (registered as ElrorioOrmmaBridge). It pushes
 * the view's state and size into the page; the page calls close and getState.
 */
public class MraidBridge {

	private final RichMediaWebView view;
	private final AdRequest<?> request;
	private volatile ViewState viewState = ViewState.LOADING;

	public MraidBridge(RichMediaWebView view, AdRequest<?> request) {
		this.view = view;
		this.request = request;
	}

	public AdRequest<?> getAdInfo() {
		return request;
	}

	public ViewState getViewState() {
		return viewState;
	}

	public void notifyReady() {
		viewState = ViewState.DEFAULT;
		fire("ready", "");
	}

	public void onKeyboardChanged(boolean open) {
		fire("keyboardChange", String.valueOf(open));
	}

	public void onOrientationChanged() {
		fire("orientationChange", "");
	}

	public void onSizeChanged(int width, int height) {
		fire("sizeChange", width + "," + height);
	}

	@JavascriptInterface
	public String getState() {
		return viewState.name().toLowerCase(Locale.US);
	}

	@JavascriptInterface
	public void close() {
		viewState = ViewState.DEFAULT;
	}

	private void fire(String event, String args) {
		view.loadUrl("javascript:window.mraid&&mraid.fireEvent('" + event + "'" + (args.isEmpty() ? "" : "," + args) + ")");
	}
}
