/*
 * Fetches ad options for InterstitialManager and hands them back to it. doInBackground requests
 * them for the manager's parameters and rejects a set that AdValidator refuses. onResult stores
 * them, clears loadTask and continues with show() or load() depending on showOnLoad. onError
 * clears the task and the pending show and reports a receive failure.
 */
package com.mellerel.ads.interstitial.manager;

import static com.mellerel.ads.util.DebugLog.logDebug;

import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.model.AdOptions;
import com.mellerel.ads.core.network.ServerException;
import com.mellerel.ads.core.request.AdRequester;
import com.mellerel.ads.core.util.AdValidator;
import com.mellerel.ads.core.util.AsyncJob;

class InterstitialLoadTask extends AsyncJob {
    final InterstitialManager owner;

    InterstitialLoadTask(InterstitialManager owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    protected AdOptions<AdNetwork> loadOptions() throws ServerException {
        final AdOptions<AdNetwork> adOptions = (AdOptions<AdNetwork>) AdRequester.getInstance(owner.activity)
                .requestVideo(owner.params).getParams().get("AdsProvider.EXTRA_AD_OTPIONS");

        // An invalid set becomes a ServerException, so it takes the same onError path as a failed
        // request.
        if (!AdValidator.getInstance(owner.activity).isValid(owner.params, adOptions, "interstitial"))
            throw new ServerException(Integer.MAX_VALUE);

        return adOptions;
    }

    protected void applyOptions(AdOptions<AdNetwork> adOptions) {
        // Cleared first so the manager no longer sees a fetch in progress once the options are
        // stored.
        owner.loadTask = null;

        owner.adOptions = adOptions;

        if (owner.showOnLoad) {
            owner.show();
        } else
            owner.load();
    }

    @Override
    protected void onError(Exception e) {
        logDebug("Interstitial", "onFailed");
        e.printStackTrace();
        // Cleared so that a later load() or show() can start a new fetch, and a fetch that load()
        // starts does not show what this failed show() asked for.
        owner.loadTask = null;
        owner.showOnLoad = false;
        if (owner.callback != null)
            owner.callback.onAdReceiveFailed(owner);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResult(Object result) {
        applyOptions((AdOptions<AdNetwork>) result);
    }

    @Override
    protected Object doInBackground() throws ServerException {
        return loadOptions();
    }
}
