/*
 * On a background thread, each Uri is looked up in AsyncImageView's shared bitmap cache and, if it
 * is missing, downloaded and decoded. The first image that can be read becomes a BitmapDrawable.
 * On the UI thread, the task then removes itself from the view and shows the drawable if it got
 * one.
 */
package com.mellerel.ads.core.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import com.mellerel.ads.util.DebugLog;
import com.mellerel.ads.util.EntityUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the first of the given images that can be read, through the view's bitmap cache, and shows
 * it in place of the placeholder.
 */
class ImageLoadTask extends AsyncTask<Uri, Float, Drawable> {

	final AsyncImageView view;

	ImageLoadTask(AsyncImageView view) {
		this.view = view;
	}

	@Override
	protected Drawable doInBackground(Uri... uris) {
		// Uris are tried in the order given, and the first usable one wins.
		for (Uri uri : uris) {
			String key = uri.toString();
			Bitmap bitmap = AsyncImageView.bitmapCache.get(key);
			if (bitmap == null) {
				InputStream in = null;
				try {
					in = new URL(key).openStream();
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					DebugLog.logWarning("ImageLoadTask", key + " " + e);
				} finally {
					// Closed in finally, so the stream is released whether decoding succeeds or
					// fails.
					EntityUtil.closeQuietly(in);
				}
				// An unreachable or undecodable image moves on to the next Uri, and nothing is
				// cached for it.
				if (bitmap == null)
					continue;
				AsyncImageView.bitmapCache.put(key, bitmap);
			}
			return new BitmapDrawable(view.getResources(), bitmap);
		}
		// Returns null when no Uri gives an image.
		return null;
	}

	@Override
	protected void onPostExecute(Drawable drawable) {
		// Cleared first, so the view no longer points to a finished task even when nothing loaded.
		view.loadTask = null;
		// On null, the placeholder stays.
		if (drawable != null)
			view.setImageDrawable(drawable);
	}
}
