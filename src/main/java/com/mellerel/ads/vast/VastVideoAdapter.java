/*
 * Interstitial adapter that shows VAST video ads. preload starts a VastLoadTask; request does the
 * same but marks a show as wanted, so the loaded XML goes straight to the player. The player is
 * created once, on the first configure, and reports through VastPlayerEvents. release clears the
 * pending show and drops the task, so a late result from that task is ignored.
 */
package com.mellerel.ads.vast;

import android.app.Activity;

import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.request.AdCallback;
import com.mellerel.ads.core.request.AdRequest;
import com.mellerel.ads.interstitial.adapter.BaseInterstitialAdapter;
import com.mellerel.ads.util.DebugLog;

import org.nexage.sourcekit.vast.VASTPlayer;

public class VastVideoAdapter extends BaseInterstitialAdapter{

    VASTPlayer player;

    VastLoadTask loadTask = null;

    String vastXml = null;

    boolean showRequested = false;

	@Override
	public void preload() {
        DebugLog.logDebug("Video", "preloadInterstitialAd()");
        loadTask = new VastLoadTask(this);
        loadTask.start();
	}

    @Override
    public void configure(Activity activity, AdRequest<AdNetwork> request, AdCallback<AdNetwork> listener) {
        super.configure(activity, request, listener);

        DebugLog.logDebug("Video", "configureInterstitial()");

        if (player == null) {
            player = new VASTPlayer(activity, new VastPlayerEvents(this));
        }
    }

    @Override
    public void release(AdCallback<AdNetwork> listener) {
        super.release(listener);
        showRequested = false;
        loadTask = null;
    }

	@Override
	public void request() {

        DebugLog.logDebug("Video", "requestInterstitialAd()");
        preload();
        showRequested = true;

	}

}
