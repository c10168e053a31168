/*
 * Shows an interstitial ad full screen in a web view and tracks clicks on it. onCreate reads the
 * ad HTML, network and parameters from the intent, injects the ormma.js and mraid.js assets, and
 * attaches an InterstitialBridge and an InterstitialWebListener. It then puts the web view under a
 * close button on a black frame. The listener reads ad and params from this activity to build its
 * click reports.
 */
package com.mellerel.ads.interstitial.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.request.AdRequest;
import com.mellerel.ads.core.util.TrackEvent;
import com.mellerel.ads.core.util.Tracker;
import com.mellerel.ads.core.widget.RichMediaWebView;
import com.mellerel.ads.resources.ResourceHelper;

import java.io.IOException;
import java.util.Map;

/**
 * Активити, на котором показывается интерстишиал
 */
public class InterstitialActivity extends Activity {
    private RichMediaWebView webView;   // веббвью, на котором показывается интерстишиал

    /**
     * Both are set in onCreate from the intent, and InterstitialWebListener reads them to build
     * click reports.
     */
    AdNetwork ad;           // интерстишиал
    AdParameters params;    // параметры интерстишиала

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        webView = new InterstitialWebView(this, this);

        // A missing "ad" or "params" extra leaves that field null, and an extra of another type
        // throws ClassCastException.
        final String html = getIntent().getStringExtra("ad_data");
        ad = (AdNetwork) getIntent().getSerializableExtra("ad");
        params = (AdParameters) getIntent().getSerializableExtra("params");

        AdRequest<AdNetwork> request = new AdRequest<>(ad, params);
        InterstitialBridge interstitialBridge = new InterstitialBridge(this, webView, request);

        try {
            // If an asset can't be read, the rest of this block is skipped and only the stack
            // trace is printed; the ad HTML below still loads.
            String ormmaJS = ResourceHelper.getInstance().readAssetText("ormma.js", this);
            webView.loadUrl("javascript:" + ormmaJS);

            String mraidJS = ResourceHelper.getInstance().readAssetText("mraid.js", this);
            webView.loadUrl("javascript:" + mraidJS);
        } catch (IOException e) {
            e.printStackTrace();
        }
        webView.setOrmmaInterface(interstitialBridge);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadHtml(html);
        webView.setListener(new InterstitialWebListener(this));

        FrameLayout content = new FrameLayout(this);
        content.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        content.addView(webView, lp);

        Button closeBtn = new Button(this);
        Drawable stateListDrawable = ResourceHelper.getInstance().getSelectorDrawable(this,
                "btn_clozed_normal.png", "btn_clozed_presed.png");
        closeBtn.setBackgroundDrawable(stateListDrawable);
        // The button is a 24dp square set 12dp in from the top-right corner, with dp converted to
        // pixels for the current screen.
        lp = new FrameLayout.LayoutParams(
                ResourceHelper.getInstance().dpToPx(this, 24.0F),
                ResourceHelper.getInstance().dpToPx(this, 24.0F));
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.rightMargin = ResourceHelper.getInstance().dpToPx(this, 12.0F);
        lp.topMargin = ResourceHelper.getInstance().dpToPx(this, 12.0F);
        closeBtn.setLayoutParams(lp);
        closeBtn.setOnClickListener(new CloseClickListener(this));

        content.addView(closeBtn, lp);
        setContentView(content);
    }

    /**
     * Back presses return without calling super, so the back key does not close the screen; the
     * close button and the bridge's close() do.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    /**
     * Делает трек клика по интерстишиалу
     *
     * @param params параметры, отправляемые на сервер
     */
    final void reportClick(Map<String, String> params) {
        Tracker.getInstance(this).track(TrackEvent.CLICK, params);
    }

    /**
     * Добавляет в мап, отправляемый на сервер, параметры сети
     */
    @SuppressWarnings("ConstantConditions")
    protected void addNetworkParams(Map<String, String> params, AdData adData) {
        // A null map or null ad data leaves the map unchanged. Keys are numbered from 1 in
        // iteration order, so keys [x, y] give reg1=x and reg2=y. Entries already under these
        // names are overwritten.
        if (adData == null || params == null)
            return;

        params.put("network", adData.getName());
        params.put("request_type", "interstitial");

        int index = 1;
        for (String key : adData.getKeys()) {
            params.put("reg" + index, key);
            index++;
        }
    }
}
