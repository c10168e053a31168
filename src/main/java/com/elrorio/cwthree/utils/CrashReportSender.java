/*
 * Sends one crash report on a background thread: doInBackground hands off to sendStackTrace, which
 * gathers OS, app and device details plus the throwable's message and stack trace, posts them as a
 * UTF-8 form to the URL held in the app's string resources, then calls the owning CrashReporter's
 * callback and ends the app's process. The owner's context and callback are read straight from the
 * CrashReporter it is built with.
 */
package com.elrorio.cwthree.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.winx.wings.free.android.girls.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class CrashReportSender extends AsyncTask<Void, Void, String> {

    final Throwable throwable;

    final CrashReporter owner;

    CrashReportSender(CrashReporter reporter, Throwable throwable) {
        this.owner = reporter;
        this.throwable = throwable;
    }

    /**
     * Every failure while building or sending the report is only logged; the callback still fires
     * and the process is still killed, and the method returns the empty string whenever it gets
     * that far.
     */
    protected String sendStackTrace(Void... voids) {
        String str = "";
        Log.d("CW3", Log.getStackTraceString(throwable));
        try {
            String osVersion = Integer.toString(android.os.Build.VERSION.SDK_INT);
            String appName = owner.context.getResources().getString(R.string.app_key);
            // Stays "1" when the package manager cannot find this package's info.
            String appVersion = "1";
            try {
                PackageInfo packageInfo = owner.context.getPackageManager().getPackageInfo(owner.context.getPackageName(), 0);
                appVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            String appPackage = owner.context.getPackageName();
            TelephonyManager tm = (TelephonyManager) owner.context.getSystemService(Context.TELEPHONY_SERVICE);
            // Has no handling of its own; any exception here falls to the outer catch, so no
            // request is posted.
            String deviceId = tm.getDeviceId();
            String deviceType = android.os.Build.MODEL;
            String manufacture = android.os.Build.MANUFACTURER;

            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(owner.context.getString(R.string.crash_report_url));
            android.util.Log.d("CrashReportHandler", "try to launch it ->" + str);
            // The initial capacity of 2 is only a hint; the list grows to hold all twelve fields
            // added below.
            List<NameValuePair> values = new ArrayList<NameValuePair>(2);
            values.add(new BasicNameValuePair("platform", "android"));
            values.add(new BasicNameValuePair("os", osVersion));
            values.add(new BasicNameValuePair("app", appName));
            values.add(new BasicNameValuePair("app_version", appVersion));
            values.add(new BasicNameValuePair("package", appPackage));
            values.add(new BasicNameValuePair("device_id", deviceId));
            values.add(new BasicNameValuePair("device_type", ""));
            values.add(new BasicNameValuePair("device_manufacture", manufacture));
            values.add(new BasicNameValuePair("device_model", deviceType));
            values.add(new BasicNameValuePair("message", throwable.getMessage()));
            values.add(new BasicNameValuePair("stacktrace", Log.getStackTraceString(throwable)));
            values.add(new BasicNameValuePair("created_date", owner.context.getString(R.string.created_date)));
            post.setEntity(new UrlEncodedFormEntity(values, HTTP.UTF_8));
            HttpResponse response = client.execute(post);
            // Only an HTTP 200 reply has its body read as UTF-8 text into str, which serves only
            // the log line after the try block.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                byte[] respBytes = EntityUtils.toByteArray(response.getEntity());
                str = new String(respBytes, HTTP.UTF_8);
            } else {
                str = "";
            }

        } catch (ClientProtocolException e) {
            Log.e("CrashReportHandler", Log.getStackTraceString(e));
        } catch (IOException e) {
            Log.e("CrashReportHandler", Log.getStackTraceString(e));
        } catch (Exception e) {
            Log.e("CrashReportHandler", Log.getStackTraceString(e));
        } finally {
            // Runs whether or not the post succeeded, and before the process is killed below.
            owner.callback.onClose();

        }
        android.util.Log.d("CrashReportHandler", "str ->" + str);
        // Ends the whole app process from the background thread, right after the report attempt.
        android.os.Process.killProcess(android.os.Process.myPid());
        return "";
    }

    protected void finishReport(String str) {
        super.onPostExecute(str);
    }


    @Override
    protected String doInBackground(Void... voids) {
        return sendStackTrace(voids);
    }

    /**
     * Hands the result to finishReport, which only runs AsyncTask's default post-execute step.
     */
    @Override
    protected void onPostExecute(String str) {
        finishReport(str);
    }
}
