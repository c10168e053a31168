package com.mellerel.ads.core.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the ad page from scrolling: moves are swallowed, taps pass.
 */
class WebViewTouchFilter implements View.OnTouchListener {

	final RichMediaWebView view;

	WebViewTouchFilter(RichMediaWebView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}
}
