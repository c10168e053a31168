package com.mellerel.ads.interstitial.manager;

/**
 * Колбэк InterstitialManager'а
 */
public interface InterstitialCallback {
    /** Вызывается при успешной загрузке интерстишиала */
    void onAdReceived(InterstitialManager manager);

    /** Вызывается при провале загрузки интерстишиала */
    void onAdReceiveFailed(InterstitialManager manager);

    /** Вызывается при открытии интерстишиала */
    void onAdOpened(InterstitialManager manager);

    /** Вызывается при закрытии интерстишиала */
    void onAdClosed(InterstitialManager manager);

}
