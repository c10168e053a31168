package com.elrorio.cwthree.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elrorio.cwthree.activities.BannerWallListActivity;
import com.elrorio.cwthree.answer.AgeFragment;
import com.elrorio.cwthree.answer.AnswerFragment;
import com.elrorio.cwthree.answer.AppWallFragment;
import com.elrorio.cwthree.answer.BannerWallFragment;
import com.elrorio.cwthree.answer.CoinsFragment;
import com.elrorio.cwthree.answer.FinalDownloadFragment;
import com.elrorio.cwthree.answer.FinalScreenFragment;
import com.elrorio.cwthree.answer.ScreenFragment;
import com.elrorio.cwthree.answer.SlotMachineFragment;
import com.elrorio.cwthree.answer.TimerStepFragment;
import com.elrorio.cwthree.analytics.AnalyticsParams;
import com.elrorio.cwthree.callbacks.BannerCallback;
import com.elrorio.cwthree.callbacks.StatusCallback;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.mellerel.ads.analytics.Analytics;
import com.mellerel.ads.analytics.EventType;
import com.mellerel.ads.banners.widget.BannerView;
import com.mellerel.ads.interstitial.manager.InterstitialManager;
import com.mellerel.ads.video.VideoAdManager;

import java.util.Locale;

/**
 * A manager of ads that handles different loader depending on different type of ad.
 */
public class AdManager implements BannerCallback {

    private Context context;
    private StatusCallback callback;
    /**
     * Static, so every manager shares the banner from loadBanner, and releaseBanner destroys the
     * last one loaded by any instance.
     */
    private static BannerView bannerView;

    /**
     * Cleared when a screen ad starts and set by the video listener or hideBanners. AdTimeoutTask
     * reads it to decide whether to fall back to the interstitial.
     */
    boolean adFinished;
    private Handler handler;

    /**
     * Recreated for every screen or button ad after the previous one is destroyed. Listeners call
     * show() on whichever instance is current.
     */
    InterstitialManager interstitialAd;

    private View rootView;

    /**
     * Constructor of this class.
     *
     * @param context  Context of this manager
     * @param callback A reference to callback
     * @param rootView A root view to insert advertisement
     */
    public AdManager(Context context, StatusCallback callback, View rootView) {
        this.context = context;
        this.callback = callback;
        this.rootView = rootView;
    }

    /**
     * Create a step fragment based on a String parameter.
     *
     * @param type String data that is casted to the right step type.
     * @return A Fragment for each step.
     */
    public static Fragment createStepFragment(String type) {
        Fragment frag = null;
        // The type must name a StepType constant in any case, e.g. "timerStep" becomes TIMERSTEP.
        // An unknown name makes valueOf throw IllegalArgumentException, and a null type throws
        // NullPointerException.
        StepType fragType = StepType.valueOf(type.toUpperCase(Locale.US));

        switch (fragType) {
            case AGESTEP:
                frag = new AgeFragment();
                break;
            case ANSWERSTEP:
                frag = new AnswerFragment();
                break;
            case APPWALLSTEP:
                frag = new AppWallFragment();
                break;
            case FINALSTEP:
                frag = new FinalScreenFragment();
                break;
            case CHECKSTEP:
                frag = new ScreenFragment();
                break;
            case SLOTMACHINESTEPONE:
                frag = new SlotMachineFragment();
                break;
            case FINALDOWNLOADSTEP:
                frag = new FinalDownloadFragment();
                break;
            case TIMERSTEP:
                frag = new TimerStepFragment();
                break;
            case LASTSTEP:
                frag = new CoinsFragment();
                break;
            // All four banner-wall steps get the same fragment class.
            case BANNERWALLONE:
                frag = new BannerWallFragment();
                break;
            case BANNERWALLTWO:
                frag = new BannerWallFragment();
                break;
            case BANNERWALLTHREE:
                frag = new BannerWallFragment();
                break;
            case BANNERWALLFOUR:
                frag = new BannerWallFragment();
                break;
        }

        // Every constant has a case, so any accepted type gives a non-null fragment.
        return frag;
    }

    /**
     * Called from the interstitial callback after it closes or fails; does nothing while the pref
     * disables the wall.
     */
    final void launchBannerWallList() {
        if (AppPrefs.isBannerWallEnabled()) {
            Intent intent = new Intent(this.context, BannerWallListActivity.class);
            this.context.startActivity(intent);
        }
    }

    /**
     * Show an ad that appears on the screen.
     *
     * @param screen Screen tab that tells which type of ad to show.
     */
    private void showScreenAd(ScreenTab screen) {
        // The earlier video, interstitial and pending timeout are torn down first, so only one
        // screen ad runs at a time.
        releaseAds();
        adFinished = false;
        int type;
        // The context must be an Activity, or this cast throws ClassCastException.
        interstitialAd = new InterstitialManager((Activity) context,
                AdParamsBuilder.buildParamsInterstitial(context));
        interstitialAd.setCallback(new InterstitialCloseListener(this));
        // type ends as 1 only when both screen and its advertising type are non-null, so the calls
        // below cannot hit a null.
        type = screen != null ? 1 : 0;
        type = type & (((screen != null) ? screen.getTypeAdvertising() : null) != null ? 1 : 0);
        if (type != 0 && screen.getTypeAdvertising().equals("VAST")) {
            handler = new Handler();
            // Gives the video 10 seconds (10 * 1000 ms). If no listener has set adFinished by
            // then, AdTimeoutTask stops it and shows the interstitial.
            handler.postDelayed(new AdTimeoutTask(this), 10 * 1000);
            VideoAdManager.getInstance().start(AdParamsBuilder.buildParamsVideo(context), (Activity) context);
            VideoAdManager.getInstance().setListener(new VastAdListener(this));
            VideoAdManager.getInstance().show();
        } else {
            // A null type or any value but "VAST" or "INTERSTITIAL" shows nothing, though the
            // interstitial is still created.
            if (screen != null && screen.getTypeAdvertising() != null && screen.getTypeAdvertising().equals("INTERSTITIAL")) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Destroy a banner ad.
     */
    public void releaseBanner() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * Display banner ads in the root view.
     *
     * @param count Number of banner ads to show.
     */
    public void showBanners(int count) {
        for (int i = 0; i < count; ++i) {
            // Views are found by id name: count 3 means banner1, banner2 and banner3 in the app
            // package. A missing name gives id 0 and a null view, so count must not exceed the
            // banners in the layout.
            int resId = context.getResources().getIdentifier("banner" + (i + 1), "id", rootView.getContext().getPackageName());
            BannerView bannerView = ((BannerView) rootView.findViewById(resId));
            bannerView.setVisibility(View.VISIBLE);
            bannerView.loadAd(AdParamsBuilder.buildParamsDefault(context));
        }
    }

    /**
     * Load a banner ad.
     *
     * @param context Context of the application.
     */
    public void loadBanner(Context context) {
        bannerView = new BannerView(context);
        bannerView.setListener(new BannerEventListener(this));
        bannerView.loadAd(AdParamsBuilder.buildParamsDefault(context));
    }

    /**
     * Display an ad on a clicked button.
     *
     * @param button Button tab that tells which type of ad to show.
     */
    public void showButtonAd(ButtonTab button) {
        // Unlike screen ads, no timeout is scheduled, adFinished is left as is, and the
        // interstitial gets no close callback, so the banner wall is not opened afterwards.
        releaseAds();
        int type;
        interstitialAd = new InterstitialManager((Activity) context,
                AdParamsBuilder.buildParamsInterstitial(context));
        type = button != null ? 1 : 0;
        type = type & (((button != null) ? button.getButtonAdvertising() : null) != null ? 1 : 0);
        if (type != 0 && button.getButtonAdvertising().equals("VAST")) {
            VideoAdManager.getInstance().start(AdParamsBuilder.buildParamsVideo(context), (Activity) context);
            VideoAdManager.getInstance().setListener(new ButtonVastListener(this));
            VideoAdManager.getInstance().show();
        } else if (button != null && button.getButtonAdvertising() != null && button.getButtonAdvertising().equals("INTERSTITIAL")) {
            interstitialAd.show();
        }
    }

    /**
     * Display an ad on the beginning of app.
     *
     * @param screen Screen tab with the location and type of the ad.
     */
    public void showStartScreenAd(ScreenTab screen) {
        // Only "START" or "ALL" triggers, compared case-sensitively.
        if (screen != null && screen.getLocationAdvertising() != null) {
            if (screen.getLocationAdvertising().equals("START")
                    || screen.getLocationAdvertising().equals("ALL")) {
                showScreenAd(screen);
            }
        }
    }

    /**
     * Destroy all ad components.
     */
    public void releaseAds() {
        // Removing all handler messages cancels a pending AdTimeoutTask, so it cannot fire for an
        // ad that was replaced.
        VideoAdManager.getInstance().stop();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Hide banner ads.
     *
     * @param count Number of banner ads to hide in order of display.
     */
    public void hideBanners(int count) {
        // Set first, so a pending timeout does not fall back to the interstitial.
        adFinished = true;
        for (int i = 0; i < count; ++i) {
            // Same id scheme and count limit as showBanners.
            int resId = context.getResources().getIdentifier("banner" + (i + 1), "id", rootView.getContext().getPackageName());
            BannerView bannerView = ((BannerView) rootView.findViewById(resId));
            bannerView.destroy();
        }
    }

    /**
     * Initialize when the app is loaded for the first time.
     *
     * @param context Context of app.
     */
    public void trackFirstRun(Context context) {
        String PREFS_NAME = "PREFERENCE";
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The flag is committed before the download event is sent, so the event goes out only on
        // the first call for this preferences file, even if sending fails.
        if (settings.getBoolean("isFirstRun", true)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("isFirstRun", false);
            editor.commit();
            AppPrefs.setCounter(0);
            Analytics.getInstance(context).sendEvent(EventType.DOWNLOAD, AnalyticsParams.buildParams(context));
        }
    }

    /**
     * Display a finish ad.
     *
     * @param screen Screen tab with the location and type of the ad.
     */
    public void showFinishScreenAd(ScreenTab screen) {
        if (screen != null && screen.getLocationAdvertising() != null) {
            if (screen.getLocationAdvertising().equals("FINISH")
                    || screen.getLocationAdvertising().equals("ALL")) {
                showScreenAd(screen);
            }
        }

        // Called on every finish, whether or not an ad was shown.
        callback.onError("");
    }
}
