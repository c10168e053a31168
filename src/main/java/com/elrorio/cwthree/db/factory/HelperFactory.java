package com.elrorio.cwthree.db.factory;

import android.content.Context;

import com.elrorio.cwthree.db.DataBaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Holds the one app-wide DataBaseHelper. setHelper runs in Application.onCreate, so getHelper is
 * ready before any component starts; it returns null before setHelper and after releaseHelper.
 */
public class HelperFactory {

    private static DataBaseHelper databaseHelper;

    public static DataBaseHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        databaseHelper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
    }

    public static void releaseHelper() {
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
    }
}
