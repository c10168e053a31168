/*
 * Receives the result of the keystore download that SecureHttpClient starts. On success it reopens
 * the cached file and rebuilds the shared client's httpClient from it. On failure it sets
 * httpClient to null, so getClient then returns null.
 */
package com.mellerel.ads.core.network;

import android.content.Context;

import com.mellerel.ads.util.EntityUtil;
import com.mellerel.ads.util.FileCacheUtils;
import com.mellerel.ads.util.LoadListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

class KeystoreListener implements LoadListener {

    final SecureHttpClient client;
    final Context context;
    KeystoreListener(SecureHttpClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void onLoadSuccess(String file) {
        try {
            client.keystoreStream = new FileInputStream(FileCacheUtils.getCachedFile("ads_keystore.bks", context));
            // The client built before the download trusts nothing; this one trusts the keystore.
            client.httpClient = client.createClient(client.keystoreStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream after createClient has already loaded it into a KeyStore, so the
            // shared keystoreStream field ends up holding a closed stream.
            EntityUtil.closeQuietly(client.keystoreStream);
        }
    }

    @Override
    public void onLoadFailed(String file) {
        client.httpClient = null;
    }
}
