package com.elrorio.cwthree.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elrorio.cwthree.analytics.AnalyticsParams;
import com.elrorio.cwthree.callbacks.BannerCallback;
import com.elrorio.cwthree.callbacks.StatusCallback;
import com.elrorio.cwthree.utils.AdManager;
import com.elrorio.cwthree.utils.AdParamsBuilder;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.AssetFileCopier;
import com.elrorio.cwthree.utils.CrashReporter;
import com.elrorio.cwthree.utils.IntentFactory;
import com.gameanalytics.android.GameAnalytics;
import com.mellerel.ads.analytics.Analytics;
import com.mellerel.ads.banners.widget.BannerView;
import com.winx.wings.free.android.girls.R;

/**
 * Full-screen wall of banner views whose count depends on screen size, with a close icon that
 * starts invisible.
 */
public class BannerWallListActivity extends Activity implements BannerCallback, StatusCallback{

    private Handler handler;
    private AdManager adManager;

    private AssetFileCopier apkCopier;


    /**
     * Expects views with ids banner1..bannerN. A missing id resolves to 0, findViewById returns
     * null, and the call on the banner throws.
     */
    private void loadBanners(int amount){
        for(int i=0;i<amount;i++){
            BannerView banner = (BannerView)findViewById(getResources().getIdentifier("banner"+(i+1), "id", getPackageName()));
            banner.loadAd(AdParamsBuilder.buildParamsDefault(this));
        }
    }

    /**
     * Starts the installer for the copied package.apk with request code 44, then closes this
     * screen.
     */
    @Override
    public void onClose() {
        Intent intent = IntentFactory.installIntent(apkCopier.getFile());
        startActivityForResult(intent, 44);
        finish();
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onSuccess(String message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReporter.install(this, this);
        apkCopier = new AssetFileCopier(this, "package.apk", "applications/package.apk");
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.banner_wall_list);

        AppPrefs.init(this);

        GameAnalytics.a(this, "YOUR_GAMEANALYTICS_GAME_KEY", "YOUR_GAMEANALYTICS_SECRET_KEY");
        GameAnalytics.a(this);
        AppPrefs.setStep(51);

        Analytics.getInstance(this).sendNamedEvent("DISPLAY_SCREEN_BANNER_WALL", AnalyticsParams.buildParams(this));

        adManager = new AdManager(this, this, null);
        adManager.loadBanner(this);

        handler = new Handler();
        ImageView close_icon = (ImageView)findViewById(R.id.close_icon);
        close_icon.setOnClickListener(new FinishClickListener(this));
        close_icon.setVisibility(View.INVISIBLE);


        // Posted for 6000 ms (6 s) later. onDestroy removes it if the activity goes first.
        handler.postDelayed(new ShowImageRunnable(this, close_icon), 6000);

        // At most one size bucket matches: small loads 8 banners, normal 10, large 11 and xlarge
        // 18. An undefined size loads none. The layout must define at least as many banner ids as
        // its bucket loads.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
            loadBanners(8);
        }
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
            loadBanners(10);
        }
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE){
            loadBanners(11);
        }
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
            loadBanners(18);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending close-icon runnable so it never runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        adManager.releaseBanner();
        adManager.releaseAds();
    }



    @Override
    protected void onPause() {
        super.onPause();
        GameAnalytics.b();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameAnalytics.a(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the call in onStop so each start is matched by a stop.
        Analytics.getInstance(getApplicationContext()).onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.getInstance(getApplicationContext()).onActivityStop(this);
    }

}
