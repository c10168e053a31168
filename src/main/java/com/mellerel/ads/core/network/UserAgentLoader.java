/*
 * Runs on the main thread for ServerGateway.getSystemUserAgent. It builds a temporary WebView to
 * read its default user-agent string, stores the string in the gateway's static field, and then
 * releases the waiting caller.
 */
package com.mellerel.ads.core.network;

import android.content.Context;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;

final class UserAgentLoader implements Runnable {

    final Context context;
    final CountDownLatch latch;

    UserAgentLoader(Context context, CountDownLatch latch) {
        this.context = context;
        this.latch = latch;
    }

    @Override
    public void run() {
        ServerGateway.systemUserAgent = new WebView(context).getSettings().getUserAgentString();
        latch.countDown();
    }
}
