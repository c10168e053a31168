/*
 * Fallback LoadListener used by FileCacheUtils when no caller listener is given; it only writes a
 * debug line for each outcome.
 */
package com.mellerel.ads.util;

final class DefaultLoadListener implements LoadListener {
    @Override
    public void onLoadSuccess(String fileName) {
        DebugLog.logDebug(FileCacheUtils.TAG, "Loading success..." + fileName);
    }

    @Override
    public void onLoadFailed(String fileName) {
        DebugLog.logDebug(FileCacheUtils.TAG, "Loading failed " + fileName);
    }
}
