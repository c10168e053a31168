/*
 * Runs the splash: onCreateView reads the location setting, starts a banner load, colors the
 * background from a stored index and, if online, starts ConfigFetchTask. Each online resume calls
 * onCancel, which sends a one-time geo-state event, starts the fetch if not yet started and offers
 * the geo dialog when location is off. showBannerOrDialog, called from SplashBannerListener, then
 * shows the geo dialog or the finish-screen ad, or closes through the host's StatusCallback.
 * locationProviders and both banner flags are shared with that listener.
 */
package com.elrorio.cwthree.answer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrorio.cwthree.analytics.AnalyticsParams;
import com.elrorio.cwthree.callbacks.BannerCallback;
import com.elrorio.cwthree.callbacks.LoadCallback;
import com.elrorio.cwthree.callbacks.StatusCallback;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AdParamsBuilder;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.AdManager;
import com.elrorio.cwthree.utils.DialogUtils;
import com.elrorio.cwthree.utils.NetworkUtils;
import com.mellerel.ads.analytics.Analytics;
import com.mellerel.ads.banners.widget.BannerView;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;

public class SplashFragment extends Fragment implements BannerCallback, LoadCallback{
	private AdManager adManager;
	private ScreenTab geoScreen;
    /**
     * Keeps ConfigFetchTask to one start per view creation, whether onCreateView or a later
     * onCancel starts it.
     */
    private boolean requested;
    StatusCallback callback;
    private ScreenTab splashScreen;
    private BannerView bannerView;
    private SharedPreferences prefs;
	View rootView;
    /**
     * Enabled location providers as last read; empty or null means location is off.
     */
    String locationProviders = "";
    /**
     * bannerLoaded turns true when the banner finishes, loaded or failed; bannerReady is read by
     * SplashBannerListener.
     */
    boolean bannerReady, bannerLoaded;

	private void startBackgroundLoad() {
        new ConfigFetchTask(this).execute();
    }
    /**
     * Sets the first screen record as DialogUtils' current screen, then re-reads the location
     * setting. With location off and the geo dialog allowed, the dialog shows only if that
     * screen's type is "geoLocationDialog"; otherwise the "banner" preference, true by default,
     * picks the finish-screen ad over closing at once.
     */
    final void showBannerOrDialog(){
        try {
            splashScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
            DialogUtils.setCurrentScreen(splashScreen);
        } catch (SQLException sqlException) {
            Log.e("CW3", Log.getStackTraceString(sqlException));
        }
        locationProviders = Settings.Secure.getString(rootView.getContext().getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (TextUtils.isEmpty(locationProviders) && !AppPrefs.isGeoDialogDisabled()) {
            if (splashScreen.getType().equals("geoLocationDialog")) {
                try {
                    geoScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                    DialogUtils.showGeoDialog(getActivity(), geoScreen, callback, prefs, adManager);
                } catch (SQLException sqlException) {
                    Log.e("CW3", Log.getStackTraceString(sqlException));
                }
            }
        } else {
            if (prefs.getBoolean("banner", true)) {
                adManager.showFinishScreenAd(splashScreen);
            } else {
                callback.onClose();
            }
        }
    }
	/**
	 * Re-reads the location setting on each call, so the checks below see changes made while the
	 * fragment was paused.
	 */
	@Override
	public void onCancel() {
        locationProviders = Settings.Secure.getString(rootView.getContext().getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        // Sent once, recording whether location was on the first time this ran.
        if(!AppPrefs.isGeoStateTracked()) {
            AppPrefs.setGeoStateTracked(true);
            if (!TextUtils.isEmpty(locationProviders)) {
                Analytics.getInstance(getActivity()).sendNamedEvent("GEO_ORIGINALLY_INCLUDED",
                        AnalyticsParams.buildParams(getActivity()));
            } else {
                Analytics.getInstance(getActivity()).sendNamedEvent("GEO_ORIGINALLY_OFF",
                        AnalyticsParams.buildParams(getActivity()));
            }
        }
        if (!requested) {
            requested = true;
            startBackgroundLoad();
        }

        // splashScreen is set only in showBannerOrDialog, so the geo dialog is offered here only
        // after that has run.
        if (TextUtils.isEmpty(locationProviders) && splashScreen != null && !AppPrefs.isGeoDialogDisabled()) {
            try {
                geoScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                DialogUtils.showGeoDialog(getActivity(), geoScreen, callback, prefs, adManager);
            } catch (SQLException sqlException) {
                Log.e("CW3", Log.getStackTraceString(sqlException));
            }
        }
        if(!TextUtils.isEmpty(locationProviders) && AppPrefs.isGeoDialogShown()){
            Analytics.getInstance(getActivity()).sendNamedEvent("GEO_DIALOG_UNIQUE_TURN_ON ",
                    AnalyticsParams.buildParams(getActivity()));
        }
    }
    @Override
    public void onFailed(String reason){}
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
        callback = (StatusCallback)activity;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_splash, null);
		locationProviders = Settings.Secure.getString(rootView.getContext().getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // Its "banner" flag is read by showBannerOrDialog.
        prefs = (getActivity()
                .getApplicationContext())
                .getSharedPreferences("com.mellerel.ads.app.ivhas.PREFERENCE_NAME", Context.MODE_PRIVATE);
        requested = false;
        // Both flags start false for each new view, so the listener waits for this view's load.
        bannerLoaded = bannerReady = false;
        adManager = new AdManager(getActivity(), callback, rootView);
        AppPrefs.setStep(0);
        bannerView = new BannerView(getActivity());
        // The listener is set before loadAd so a quick result still reaches it.
        bannerView.setListener(new SplashBannerListener(this));
        bannerView.loadAd(AdParamsBuilder.buildParamsDefault(getActivity()));
        AppPrefs.init(getActivity());
        HelperFactory.getHelper().onClear();
        // The index picks a color by name: index 2 resolves bg_splash2, which must exist.
        int i = AppPrefs.getSplashColorIndex();
        rootView.findViewById(R.id.root).setBackgroundColor(getResources()
                .getColor(getResources().getIdentifier("bg_splash" + i, "color",
                                rootView.getContext().getPackageName()))
        );
        // Offline, the fetch waits for an onCancel that runs while online.
        if(NetworkUtils.isOnline(getActivity())) {
            startBackgroundLoad();
            requested = true;
        }
        return rootView;
	}

	/**
	 * Releases the banner view and clears the callback and the screen-active and ad-pending flags.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
        callback = null;
        bannerView.destroy();
        AppPrefs.setScreenActive(false);
        AppPrefs.setAdPending(false);
	}

	/**
	 * Online, onCancel runs; offline, the no-network dialog gets this fragment as its
	 * LoadCallback.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (NetworkUtils.isOnline(getActivity())) {
			onCancel();
		} else {
            DialogUtils.showNoNetworkDialog(getActivity(), this);
		}
	}
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
