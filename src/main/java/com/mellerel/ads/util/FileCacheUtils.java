/*
 * Manages on-disk files: a fixed list of files and a keystore fetched into the cache directory,
 * plus serialized objects kept in the app's private files. Fetch methods check isCached and start
 * one DownloadTask per missing file, so they return before downloads finish and listeners are
 * called later on the main thread. All methods but isCached synchronize on the class, which
 * serializes starting downloads and object reads and writes, but not the downloads themselves.
 */
package com.mellerel.ads.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileCacheUtils {
    private static final LoadListener defaultListener = new DefaultLoadListener();

    /**
     * Names fetched by loadCommonFiles, each from one fixed base URL plus the name, which is also
     * the cache file name.
     */
    private static final String[] commonFiles = new String[]{
            "keystore.bks",
            "ormma.js",
            "mraid.js",
            "btn_clozed_normal.png",
            "btn_clozed_presed.png",
            "sandpaper.png",
            "slider_btt.png",
            "slider_ltr.png",
            "slider_rtl.png",
            "slider_ttb.png",
            "bg_progress.png",
            "placeholder.png",
            "bg_progress_secondary.png"};

    static final String TAG = "FILEUTILS";

    //Sync
    public static synchronized File getCacheDirectory(Context context){
        // Uses the external cache when storage is mounted and the directory is available, else the
        // internal cache. It is resolved on each call, so the choice can differ between calls.
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        boolean externalCacheDirExists = externalStorageAvailable && context.getExternalCacheDir() != null;

        if(externalStorageAvailable && externalCacheDirExists ){
            return context.getExternalCacheDir();
        }

        return context.getCacheDir();
    }

    //Sync
    public static synchronized Object loadObject(String objName, Context context) {
        Object obj = null;
        // Objects live in the private files directory under this fixed prefix plus objName. A
        // missing or unreadable file is logged and gives null.
        String absoluteName = "com.mellerel.ads.util.ads.FileCacheUtils" + objName;
        ObjectInputStream ois = null;
        try {
            ois = new  ObjectInputStream(context.openFileInput(absoluteName));
            obj = ois.readObject();
        } catch (IOException e) {
            Log.w(TAG, e.getMessage());
        } catch (ClassNotFoundException e) {
            Log.w(TAG, e.getMessage());
        } finally {
            EntityUtil.closeQuietly(ois);
        }
        return obj;
    }

    //Async
    public static synchronized void loadCommonFiles(Context context, LoadListener listener) {
        DebugLog.logDebug(TAG, "load common files");
        for (String fileName : commonFiles) {
            // Only names missing from the current cache directory are fetched. The listener hears
            // back once per started download, so when every file is cached it is never called.
            if (!isCached(fileName, context)) {
                DebugLog.logDebug(TAG, "Loading -> " + fileName);
                downloadFile(fileName, "https://s.cdn-files.example/" + fileName, context, listener);
            }
        }
    }

    //Sync
    public static synchronized void saveObject(Object object, String ObjectName, Context context) {
        String absoluteName = "com.mellerel.ads.util.ads.FileCacheUtils" + ObjectName;

        try {
            // A null object deletes the stored file, so a later loadObject returns null.
            if (object == null) {
                context.deleteFile(absoluteName);
            } else {
                ObjectOutputStream oos = new ObjectOutputStream(context.openFileOutput(absoluteName, Context.MODE_PRIVATE));
                oos.writeObject(object);
                oos.close();
            }
        }catch (IOException ioe) {
            DebugLog.logDebug(TAG, Log.getStackTraceString(ioe));
        }
    }

    //Async
    public static synchronized void loadKeystore(String baseUrl, Context context, LoadListener listener) {
        DebugLog.logDebug(TAG, "load common files");
        // This name differs from keystore.bks in commonFiles, and the file comes from the caller's
        // baseUrl.
        String fileName = "ads_keystore.bks";
        if (!isCached(fileName, context)) {
            DebugLog.logDebug(TAG, "Loading -> " + fileName);
            downloadFile(fileName, baseUrl + "/" + fileName, context, listener);
        }
    }

    public static synchronized void downloadFile(String fileName, String url, Context context, LoadListener listener) {
        // Creates a new task on each call, since an AsyncTask instance can execute only once.
        // Arguments go in the order DownloadTask reads them: name, then URL.
        DownloadTask downloader = new DownloadTask(context, listener);
        downloader.execute(fileName, url);
    }

    public static synchronized void loadDefaultCommonFiles(Context context) {
        loadCommonFiles(context, defaultListener);
    }

    public static boolean isCached(String path, Context context) {
        File cacheDir = FileCacheUtils.getCacheDirectory(context);
        File file = new File(cacheDir + "/" + path);
        return file.exists();
    }

    //Sync
    public static synchronized File getCachedFile(String fileName, Context context) {
        DebugLog.logDebug("NuvoSDK", "Loading  from cache");
        File cacheDir = FileCacheUtils.getCacheDirectory(context);
        return new File(cacheDir + "/" + fileName);
    }
}
