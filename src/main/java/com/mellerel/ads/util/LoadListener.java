/*
 * Receives one download outcome; onLoadFailed may get a null fileName.
 */
package com.mellerel.ads.util;

public interface LoadListener {
    void onLoadSuccess(String fileName);
    void onLoadFailed(String fileName);
}
