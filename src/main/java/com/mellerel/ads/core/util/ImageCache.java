package com.mellerel.ads.core.util;

/**
 * A bounded cache of loaded images.
 */
public interface ImageCache<K, V> {

	V get(K key);

	V put(K key, V value);
}
