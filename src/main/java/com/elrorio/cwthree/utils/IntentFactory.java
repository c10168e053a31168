package com.elrorio.cwthree.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class IntentFactory {

    /**
     * Asks the system installer to install the given APK file.
     */
    public static Intent installIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
