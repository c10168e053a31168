/*
 * Refresh tick for ModernBannerView: it reloads while the view is visible and the battery is not
 * low. Otherwise it posts itself again with the delay that matches the last outcome.
 */
package com.mellerel.ads.banners.widget;

class RefreshRunnable implements Runnable {
    final ModernBannerView view;

    RefreshRunnable(final ModernBannerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.visible && !view.isBatteryLow()) {
            view.reload();
        } else {
            view.scheduleRefresh(view.lastLoadFailed ? view.failedRefreshDelayMs : view.refreshDelayMs);
        }
    }
}
