package com.elrorio.cwthree.utils;

import android.content.Context;

import com.elrorio.cwthree.callbacks.StatusCallback;

/**
 * Catches any uncaught exception of the process: CrashReportSender posts the report, then closes
 * the screen through its callback and ends the process.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    final Context context;
    final StatusCallback callback;

    private CrashReporter(Context context, StatusCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static void install(Context context, StatusCallback callback) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(context, callback));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        new CrashReportSender(this, throwable).execute();
    }
}
