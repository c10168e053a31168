/*
 * Sends requests to the ad server through the shared Apache client and turns the responses into
 * JSON, raw bodies or redirect targets. sendRequest sets a browser-style User-Agent, tries the
 * request up to five times, and rejects 4xx, 5xx and 204 responses with a ServerException;
 * requestJson, getBody and getResponse build on it. getSystemUserAgent separately gets WebView's
 * own user agent: it posts UserAgentLoader to the main thread, blocks until it runs, and caches
 * the result in a static field.
 */
package com.mellerel.ads.core.network;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.mellerel.ads.util.AdLog;
import com.mellerel.ads.util.EntityUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerGateway {
    private static ServerGateway instance = null;
    /**
     * The reference is copied from SecureHttpClient once, at construction, so a later change to
     * that field is not seen here.
     */
    private final DefaultHttpClient httpClient;
    private final String userAgentHeader;
    /**
     * Written by UserAgentLoader on the main thread; read here after the latch is released.
     */
    static String systemUserAgent = null;

    private ServerGateway(Context context) {
        httpClient = SecureHttpClient.getInstance(context).getClient();
        userAgentHeader = buildUserAgent();
    }

    /**
     * Builds a stock Android browser user agent from the release, locale, model and build id. For
     * example, release 4.4, locale en_US, model X1 and id ABC123 give "Mozilla/5.0 (Linux; U;
     * Android 4.4; en-us; X1 Build/ABC123) AppleWebKit/534.30 ...".
     */
    private static String buildUserAgent() {
        Locale locale = Locale.getDefault();

        StringBuffer agent = new StringBuffer();

        // Android version
        String release = Build.VERSION.RELEASE;
        if (release.length() > 0)
            agent.append(release);
        else
            agent.append("1.0");

        agent.append("; ");

        // Language
        String language = locale.getLanguage();
        if (language != null) {
            agent.append(language.toLowerCase());

            // Country
            String country = locale.getCountry();
            if (country != null) {
                agent.append("-");
                agent.append(country.toLowerCase());
            }
        } else {
            agent.append("en");
        }

        // Device model
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0)
                agent.append("; ").append(model);
        }

        // Build id
        String id = Build.ID;
        if (id.length() > 0)
            agent.append(" Build/").append(id);

        return String.format("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30", agent);
    }

    /**
     * Must run off the main thread, because it waits on a latch that only a main-thread task
     * releases; waiting there would deadlock. If interrupted, it returns whatever is cached, which
     * may still be null.
     */
    public static synchronized String getSystemUserAgent(Context context){
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new RuntimeException("Cannot call from main thread");
        }
        if (systemUserAgent == null){
            CountDownLatch latch = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(new UserAgentLoader(context, latch));
            try {
                latch.await();
            } catch (InterruptedException e) {
                AdLog.debug("ServerGateway -> getSystemUserAgent: ", e.getMessage());
            }
        }
        return systemUserAgent;
    }

    private JSONObject requestJson(String url, String data, HttpMethod method, List<? extends Header> headers) throws ServerException {
        HttpResponse response;
        HttpEntity entity = null;

        // Rejected or failed responses throw inside sendRequest before any entity is read.
        response = sendRequest(url, data, method, headers);
        entity = response.getEntity();
        try {
            // Errors map to codes: unparseable JSON gives 4, a missing entity gives
            // Integer.MAX_VALUE, and a read failure gives 0.
            return parseJson(entity);
        } catch (JSONException e) { throw new ServerException(4, 0, e); }
        finally {
            consumeEntity(entity);
        }
    }

    private static JSONObject parseJson(HttpEntity entity) throws ServerException, JSONException {
        if (entity == null) throw new ServerException(Integer.MAX_VALUE);
        String html;
        try {
            html = readEntity(entity);
        } catch (IOException e) {
            throw new ServerException(0, e);
        }
        return new JSONObject(html);
    }

    private void checkResponse(HttpResponse response) throws ServerException {
        int statusCode = response.getStatusLine().getStatusCode();
        // Integer division groups status codes by class: 404 / 100 = 4 and 503 / 100 = 5 both
        // throw code 2 and keep the status, while 204 throws code 204 with status 0.
        switch (statusCode / 100) {
            case 4:
            case 5:
                throw new ServerException(2, statusCode);
        }
        if (statusCode == 204) throw new ServerException(204);
    }

    public static synchronized ServerGateway getInstance(Context context) {
        // The Context is used only on the first call; later calls return the existing gateway.
        if (instance == null) instance = new ServerGateway(context);
        return instance;
    }

    private static String readEntity(HttpEntity entity) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            entity.writeTo(output);
        } finally {
            consumeEntity(entity);
        }
        // ByteArrayOutputStream.toString decodes using the platform default charset.
        return output.toString();
    }

    private HttpResponse sendRequest(String url, String data, HttpMethod method, List<? extends Header> headers) throws ServerException {
        HttpUriRequest request;
        switch (method) {
            case GET:
                request = new HttpGet(url);
                break;
            case POST:
                request = new HttpPost(url);
                break;
            case DELETE:
                request = new HttpDelete(url);
                break;
            case PUT:
                request = new HttpPut(url);
                break;
            default:
                request = null;
                break;
        }

        try {
            request.setHeader("User-Agent", userAgentHeader);
            if (headers != null)
                for (Header header : headers)
                    request.setHeader(header);

            // Null or empty data sends no body. GET and DELETE build the entity but never attach
            // it, because only POST and PUT enclose an entity.
            if (data != null && !data.equals("")) {
                StringEntity entity = new StringEntity(data);
                entity.setContentType("application/x-www-form-urlencoded");
                if (request instanceof HttpEntityEnclosingRequestBase)
                    ((HttpEntityEnclosingRequestBase) request).setEntity(entity);
            }
        } catch (UnsupportedEncodingException e) { throw new ServerException(1, e); }

        // Each exception, including a timeout, moves on to the next try, and the first response
        // ends the loop. If all five tries fail, error code 0 is thrown.
        int tryLimit = 5;
        HttpResponse response = null;
        while (tryLimit-- > 0) {
            try {
                response = httpClient.execute(request);
                break;
            } catch (Exception e) {
                AdLog.debug("ServerGateway -> sendRequest: ", e.getMessage());
            }
        }
        if (response == null)
            throw new ServerException(0);
        checkResponse(response);

        return response;
    }

    private static void consumeEntity(HttpEntity entity) {
        if (entity != null)
            try {
                entity.consumeContent();
            } catch (IOException e) {
                AdLog.debug("ServerGateway -> consumeEntity: ", e.getMessage());
            }
    }

    /**
     * getHeaderField sends the request. It returns the Location header if the response has one,
     * otherwise the connection's URL after any redirects it followed.
     */
    public String resolveRedirect(String url, String agent) throws ServerException {
        try {
            java.net.URL link = new URL(url);
            HttpURLConnection con = (HttpURLConnection) link.openConnection();
            con.setRequestProperty("User-Agent", agent);
            con.setInstanceFollowRedirects(true);
            String location = con.getHeaderField("Location");
            if (location == null)
                location = con.getURL().toString();
            return location;
        } catch (IOException e) {
            throw new ServerException(0, e);
        }
    }

    public JSONObject getJson(final String fullPath) throws ServerException {
        return requestJson(fullPath, null, HttpMethod.GET, null);
    }

    /**
     * Nothing here consumes this response's entity, so the caller owns it and must consume it.
     */
    public HttpResponse getResponse(final String fullPath) throws ServerException {
        return sendRequest(fullPath, null, HttpMethod.GET, null);
    }

    public String getBody(final String fullPath) throws ServerException {
        HttpResponse response = getResponse(fullPath);
        HttpEntity entity = null;
        try {
            entity = response.getEntity();
            return readEntity(entity);
        } catch (IOException e) {
            // An I/O error while reading maps to code 0, and the cause is dropped.
            throw new ServerException(0);
        } finally {
            EntityUtil.consumeContent(entity);
        }
    }
}
