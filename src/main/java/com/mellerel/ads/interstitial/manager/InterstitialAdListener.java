/*
 * Turns adapter events into InterstitialManager callbacks and tracking. Each event is forwarded to
 * the manager's InterstitialCallback when one is set. A received ad also records an impression,
 * and a click records a click, both with the manager's parameters plus the network's fields. A
 * failure is also reported to a network selector built from the manager's loaded options.
 */
package com.mellerel.ads.interstitial.manager;

import static com.mellerel.ads.util.DebugLog.logDebug;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.request.AdCallback;
import com.mellerel.ads.core.request.AdRequester;
import com.mellerel.ads.core.request.AdResponse;
import com.mellerel.ads.core.util.AdSelector;

import java.util.Map;

/**
 * Колбэк, получающий внутренние колбэки интерстишиала, оборачивает их и заставляет вызвать внешние
 * колбэки менеджера интерстишиала
 */
class InterstitialAdListener implements AdCallback<AdNetwork> {
    final InterstitialManager owner;

    /**
     * Конструктор колбека
     * @param owner ссылка на менеджер интерстишиала
     */
    InterstitialAdListener(InterstitialManager owner) {
        this.owner = owner;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onAdReceived(AdResponse<AdNetwork> response) {
        logDebug("Interstitial", "onAdReceived");
        // The callback is optional, so each event checks it for null before forwarding; the
        // tracking below runs either way.
        if (owner.callback != null)
            owner.callback.onAdReceived(owner);

        final Map<String, String> params = AdRequester.buildAdParams(owner.params);
        final AdData adData = response.getAdData();
        owner.addNetworkParams(params, adData);

        owner.reportImpression(params);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onAdFailed(AdResponse<AdNetwork> response) {
        logDebug("Interstitial", "onAdReceiveFailed");
        if (owner.callback != null)
            owner.callback.onAdReceiveFailed(owner);

        // adOptions stays null until InterstitialLoadTask stores them and is cleared again by
        // destroy(), so the failure reaches a selector only while options exist.
        if (owner.adOptions != null) {
            logDebug("Brightcast", "options != null ONFAIL");
            AdSelector.select(owner.adOptions, owner.params, owner.activity, "interstitial")
                    .reportFailure(response.getAdData());
        } else
            logDebug("Brightcast", "options == null");
    }

    @Override
    public void onAdReady(AdResponse<AdNetwork> response) {
        if (owner.callback != null)
            owner.callback.onAdOpened(owner);
    }

    @Override
    public void onPreloadFailed(AdResponse<AdNetwork> response) {
        if (owner.callback != null)
            owner.callback.onAdClosed(owner);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onAdClicked(AdResponse<AdNetwork> response) {
        logDebug("Interstitial", "onClick");
        final Map<String, String> params = AdRequester.buildAdParams(owner.params);
        final AdData adData = response.getAdData();
        owner.addNetworkParams(params, adData);

        owner.reportClick(params);
    }
}
