/*
 * Holds the process-wide Apache HTTP client for ad-server calls, whose HTTPS scheme trusts the
 * certificates in a BKS keystore. The keystore comes from a bundled asset, otherwise from the file
 * cache; if neither exists, a download is started with KeystoreListener, which later replaces
 * httpClient or sets it to null. createClient turns a stream into a DefaultHttpClient with a
 * thread-safe connection pool. getInstance builds the single instance lazily with double-checked
 * locking.
 */
package com.mellerel.ads.core.network;

import android.content.Context;
import android.util.Log;

import com.mellerel.ads.core.util.ServerConfig;
import com.mellerel.ads.resources.ResourceHelper;
import com.mellerel.ads.util.DebugLog;
import com.mellerel.ads.util.FileCacheUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Creates the Https Client to communicate with the Ads Server
 */
public class SecureHttpClient {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SecureHttpClient instance;

    /**
     * Replaced or set to null by KeystoreListener; callers that copied the earlier value keep that
     * one.
     */
    DefaultHttpClient httpClient;
    InputStream keystoreStream;

    private SecureHttpClient(Context context){
        ServerConfig config = new ServerConfig(context);
        keystoreStream = ResourceHelper.getInstance().openAsset("ads_keystore.bks");
        try {
            if(keystoreStream == null) {
                if (FileCacheUtils.isCached("ads_keystore.bks", context)) {
                    keystoreStream = new FileInputStream(FileCacheUtils.getCachedFile("ads_keystore.bks", context));
                } else {
                    // KeystoreListener rebuilds or nulls httpClient when this download reports
                    // back.
                    FileCacheUtils.downloadFile("ads_keystore.bks", "http://" + config.getServerHost() + "/ads_keystore.bks", context,
                            new KeystoreListener(this, context));
                }
            }
            // Reached in the asset, cached and download cases alike; only a FileNotFoundException
            // from opening the cached file skips it, which leaves httpClient null.
            httpClient = createClient(keystoreStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (httpClient != null)
            DebugLog.logDebug("HttpsClient", "https mediatorsClient created successfully");
        else
            DebugLog.logDebug("HttpsClient", "https mediatorsClient is not created");
    }

    public static SecureHttpClient getInstance(Context context){
        if (instance == null){
            synchronized (SecureHttpClient.class){
                // Second check inside the lock, so two threads that both saw null still construct
                // only one instance.
                if (instance == null){
                    instance = new SecureHttpClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * @return The DefaultHttpClient ready to execute request
     */
    DefaultHttpClient createClient(InputStream keystoreStream) {
        DefaultHttpClient client;
        try {
            X509HostnameVerifier ExistingHostNameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
            //
            // Register HTTP and HTTPS schemes
            //
            HttpParams params = new BasicHttpParams();
            SchemeRegistry defaultRegistry = new SchemeRegistry();
            // BKS is the Bouncy Castle keystore type available on Android.
            KeyStore localTrustStore = KeyStore.getInstance("BKS");

            try{
                // A failed load is only logged and building continues; any later exception in this
                // method is caught below and yields a null client.
                localTrustStore.load(keystoreStream,"<keystore-password>".toCharArray()); }
            catch(Exception ex){
                Log.e("HttpsClient", Log.getStackTraceString(ex));
                DebugLog.logDebug("HttpsClient", "Exception on loading BKS key"); }

            SSLSocketFactory factory = new SSLSocketFactory(localTrustStore);
            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            defaultRegistry.register(new Scheme("https", factory, 443));
            //
            // Set default HttpClient parameters
            //
            HttpsURLConnection.setDefaultHostnameVerifier(ExistingHostNameVerifier);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            defaultRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            ThreadSafeClientConnManager mgr = new ThreadSafeClientConnManager(params, defaultRegistry);
            // Values are in milliseconds: 30 s to connect, 60 s waiting for data, and 60 s (below)
            // to obtain a pooled connection.
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params,60000);
            HttpConnectionParams.setStaleCheckingEnabled(params , true );
            params.setParameter("http.protocol.handle-redirects", true);
            ConnManagerParams.setMaxConnectionsPerRoute(params, new MaxConnectionsPerRoute(this));
            ConnManagerParams.setTimeout(params, 60000L); // pool timeout
            client = new DefaultHttpClient(mgr, params);
        } catch (Exception ex){
            Log.e("HttpsClient", Log.getStackTraceString(ex));
            client = null;
        }
        return client;
    }

    /**
     * Returns null if no client was built, if building failed, or if the keystore download failed.
     */
    public DefaultHttpClient getClient(){
        return httpClient;
    }
}
