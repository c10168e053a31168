package com.elrorio.cwthree.answer;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.ConfigLoader;
import com.mellerel.ads.util.EntityUtil;
import com.mellerel.ads.util.StreamUtils;
import com.winx.wings.free.android.girls.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the config from the config_url setting into the database, resets the progress to the
 * first of the navigation's steps, and lets the splash go on once its banner has settled too
 * (at once when no location provider is on: the splash then asks for it).
 */
class ConfigFetchTask extends AsyncTask<Void, Void, Boolean> {

    final SplashFragment splash;
    private final String url;

    ConfigFetchTask(SplashFragment splash) {
        this.splash = splash;
        url = splash.getString(R.string.config_url);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            ConfigLoader.parseConfig(splash.getActivity(), StreamUtils.readStreamAsString(in));
            AppPrefs.setStepCount(HelperFactory.getHelper().getNavigationDao().getAllNavigations().size());
            AppPrefs.setCurrentStep(0);
            return true;
        } catch (Exception e) {
            Log.e("CW3", "config not loaded from " + url, e);
            return false;
        } finally {
            EntityUtil.closeQuietly(in);
        }
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        if (!loaded || !splash.isAdded())
            return;
        splash.bannerReady = true;
        if (splash.bannerLoaded || TextUtils.isEmpty(splash.locationProviders))
            splash.showBannerOrDialog();
    }
}
