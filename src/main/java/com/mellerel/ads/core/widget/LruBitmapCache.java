package com.mellerel.ads.core.widget;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.mellerel.ads.core.util.ImageCache;

/**
 * Keeps the most recently used bitmaps up to a size in bytes.
 */
class LruBitmapCache extends LruCache<String, Bitmap> implements ImageCache<String, Bitmap> {

	LruBitmapCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
}
