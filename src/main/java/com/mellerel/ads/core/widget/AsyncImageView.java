/*
 * An ImageView that shows a placeholder right away and then loads images from URIs in the
 * background through ImageLoadTask. Only one load per view is active at a time.
 */
package com.mellerel.ads.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellerel.ads.resources.ResourceHelper;
import com.mellerel.ads.core.util.ImageCache;

public class AsyncImageView extends ImageView {

	/**
	 * Static, so all instances share one cache.
	 */
	static final ImageCache<String, Bitmap> bitmapCache = new LruBitmapCache(1048576);
	AsyncTask<Uri, Float, Drawable> loadTask = null;

	public AsyncImageView(Context context) {
		this(context, null, 0);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUris(Uri[] uris) {

		if (loadTask != null) {
			// Cancelling stops the old AsyncTask from delivering its result, so a slower earlier
			// load can't replace the new images; true also interrupts its thread.
			loadTask.cancel(true);
			loadTask = null;
		}

		setImageDrawable(ResourceHelper.getInstance().loadDrawableResource("placeholder.png", getContext()));

		// An AsyncTask can run only once, so each call creates a new task; execute must be called
		// on the UI thread.
		loadTask = new ImageLoadTask(this);
		loadTask.execute(uris);
	}
}
