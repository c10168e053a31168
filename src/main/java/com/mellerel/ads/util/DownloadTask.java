/*
 * Downloads a file over HTTP on a background thread into the cache directory and reports the
 * outcome to a LoadListener on the main thread. doInBackground streams the response to disk and
 * returns a file name or null. onPostExecute then decides success by whether the file exists,
 * calling onLoadSuccess or onLoadFailed at most once.
 */
package com.mellerel.ads.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

    /**
     * Fetches one URL into the cache directory. The parameters are the cache file name, then the
     * URL. The result is the file name, or null on a non-200 response, a download cut off, or
     * cancellation.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {
    private Context context;
    /**
     * May be null, in which case outcomes are dropped.
     */
    private LoadListener listener;

    public DownloadTask(Context context, LoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        String filePath = sUrl[0];
        String mediaUrl = sUrl[1];
        try {
            URL url = new URL(mediaUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            //download the file
            input = connection.getInputStream();
            output = new FileOutputStream(FileCacheUtils.getCacheDirectory(context) + "/" + filePath);
            try {
                // Copies in 4096-byte chunks and checks for cancellation before writing each one,
                // so a cancel takes effect within one chunk.
                byte data[] = new byte[4096];

                int count;
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                Log.e(FileCacheUtils.TAG, "Unable to load file " + filePath);
                // A cut-off file would count as cached, so it goes and the load fails.
                new File(FileCacheUtils.getCacheDirectory(context) + "/" + filePath).delete();
                return null;
            }

        } catch (Exception e) {
            Log.e(FileCacheUtils.TAG, "Unable to load file " + filePath);
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return filePath;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // A null result means no file name is known, so the listener gets onLoadFailed(null).
            if (result == null) {
                if (listener != null)
                    listener.onLoadFailed(null);
                return;
            }
            File cacheFile = new File(FileCacheUtils.getCacheDirectory(context) + "/" + result);
            // Existence, not the path doInBackground took, decides success.
            if (cacheFile.exists()) {
                if (listener != null)
                    listener.onLoadSuccess(result);
            } else {
                if (listener != null)
                    listener.onLoadFailed(result);
            }
        } catch (Exception ignored) {
            DebugLog.logDebug("FileCacheUtils", "onPostExecute exception");
        }
    }
}
