package com.mellerel.ads.interstitial.manager;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.model.AdOptions;
import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.model.AdSize;
import com.mellerel.ads.core.request.AdCallback;
import com.mellerel.ads.core.request.AdRequest;
import com.mellerel.ads.core.util.AdsInitializer;
import com.mellerel.ads.core.util.AdSelector;
import com.mellerel.ads.core.util.DisplayHelper;
import com.mellerel.ads.core.util.TrackEvent;
import com.mellerel.ads.core.util.Tracker;
import com.mellerel.ads.interstitial.adapter.AdMobInterstitialAdapter;
import com.mellerel.ads.interstitial.adapter.ElrorioInterstitialAdapter;
import com.mellerel.ads.interstitial.adapter.InterstitialAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Класс для управления интерстишиалами
 */
@SuppressLint("NewApi")
public class InterstitialManager {

    /**
     * Registry of known network names; any name not listed here is served by
     * ElrorioInterstitialAdapter.
     */
    private static final Map<String, Class<? extends InterstitialAdapter>> networkClasses; // соотносит имена сети и их классы
    /**
     * One adapter per network name, reused by load() and show() until destroy() releases them.
     */
    private final Map<String, InterstitialAdapter> adsByNetwork = new HashMap<>(); // соотносит имена сети и сети

    static {
        Map<String, Class<? extends InterstitialAdapter>> networks = new HashMap<>();
        networks.put("admob", AdMobInterstitialAdapter.class);

        // Wrapped read-only so the shared static registry cannot change after class loading.
        networkClasses = Collections.unmodifiableMap(networks);

    }

    /**
     * Создает сеть по ее имени. Если не удается, создает сеть по умолчанию.
     *
     * @param networkName Имя сети
     * @return Экземпляр созданой сети
     */
    private static InterstitialAdapter createNetworkAd(String networkName) {
        try {
            // A missing name and a reflection failure both end in the fallback adapter, so this
            // never returns null.
            if (networkClasses.get(networkName) != null)
                return networkClasses.get(networkName).newInstance();
        } catch (InstantiationException|IllegalAccessException ignore) {
        }

        return new ElrorioInterstitialAdapter();
    }

    /**
     * A single listener is shared by every adapter, and destroy() passes this same instance to
     * release().
     */
    private final AdCallback<AdNetwork> adListener = new InterstitialAdListener(this);

    final Activity activity;    // ссылка на активити
    InterstitialCallback callback; // колбэк

    AdOptions<AdNetwork> adOptions;   // настройки
    InterstitialLoadTask loadTask;      // асинхронная задача, использующаяся при загрузке интерстишиала
    boolean showOnLoad = false;         // должен ли интерстишиал показаться сразу после загрузки
    final AdParameters params;      // параметры интерстишиала
    private InterstitialAdapter currentAd; // текущий интерстишиал

    /**
     * Конструктор менеджера
     *
     * @param activity   ссылка на активити
     * @param parameters параметры интерстишиала
     */
    public InterstitialManager(Activity activity, AdParameters parameters) {
        if (parameters == null)
            throw new NullPointerException();

        this.activity = activity;

        AdSize size = parameters.getSize();
        // Only SMART_BANNER is replaced by a fixed interstitial size, and other sizes pass through
        // unchanged. If the orientation is neither 0 nor 1, SMART_BANNER is kept.
        if (AdSize.SMART_BANNER.equals(size)) {
            double smallestWidthDp = DisplayHelper.getSmallestWidthDp(activity);

            int orientation = DisplayHelper.getOrientation(activity);

            // 0 — вертикальная ориентация, 1 — горизонтальная
            if (smallestWidthDp > 768) {
                if (orientation == 1)
                    size = AdSize.INTERSTITIAL_1024x768;
                else if (orientation == 0)
                    size = AdSize.INTERSTITIAL_768x1024;
            } else {
                if (orientation == 1) {
                    size = AdSize.INTERSTITIAL_480x320;
                } else if (orientation == 0)
                    size = AdSize.INTERSTITIAL_320x480;
            }
        }
        // Built once. Every request and tracking call uses this instance with the resolved size.
        params = new AdParameters.Builder(parameters).setSize(size).build();

        AdsInitializer.init(activity);
    }

    /**
     * Получает или, если не удастся получить, создает сеть по запросу {@link AdRequest}.
     *
     * @param network сеть
     * @return Экземпляр сети
     */
    private InterstitialAdapter getOrCreateAd(AdNetwork network) {
        final AdRequest<AdNetwork> request = new AdRequest<>(network, getParams());
        // Adapters are cached by network name, so configure() runs only the first time each name
        // is used.
        InterstitialAdapter ad = adsByNetwork.get(request.getAdNetwork().getName());
        if (ad == null) {
            ad = createNetworkAd(request.getAdNetwork().getName());
            ad.configure(activity, request, adListener);
            adsByNetwork.put(request.getAdNetwork().getName(), ad);
        }
        return ad;
    }

    /**
     * Делает трек клика по интерстишиалу
     *
     * @param params параметры, отправляемые на сервер
     */
    void reportClick(Map<String, String> params) {
        Tracker.getInstance(activity).track(TrackEvent.CLICK, params);
    }

    /**
     * Делает трек показов интерстишиала
     *
     * @param params параметры, отправляемые на сервер
     */
    final void reportImpression(Map<String, String> params) {
        Tracker.getInstance(activity).track(TrackEvent.IMPRESSION, params);
    }

    /**
     * Начинает показ интерстишиала по завершению загрузки
     */
    public void show() {
        // Set first so that a load task finishing later calls show() instead of load().
        showOnLoad = true;

        if (adOptions != null) {
            // An adapter preloaded by load() is requested directly. Otherwise a network is chosen
            // now.
            if (currentAd != null) {
                currentAd.request();
            } else {
                final AdNetwork bestNetwork = AdSelector.select(adOptions, getParams(), activity,
                        "interstitial").chooseNetwork();

                final InterstitialAdapter interstitialAd = getOrCreateAd(bestNetwork);

                interstitialAd.request();
            }
        } else if (loadTask == null) {
            loadTask = new InterstitialLoadTask(this);
            loadTask.start();
        }

        // Cleared after every show so the next show() selects a network again instead of reusing
        // the one just shown.
        currentAd = null;
    }

    /**
     * Задает колбэк
     *
     * @param callback колбэк
     */
    public void setCallback(InterstitialCallback callback) {
        this.callback = callback;
    }

    /**
     * Добавляет в мап, отправляемый на сервер, параметры сети
     */
    @SuppressWarnings("ConstantConditions")
    protected void addNetworkParams(Map<String, String> params, AdData adData) {
        if (adData == null || params == null)
            return;

        params.put("network", adData.getName());
        params.put("request_type", "interstitial");

        // Keys are stored as reg1, reg2 and so on in iteration order. For example, two keys give
        // reg1 and reg2.
        int index = 1;
        for (String key : adData.getKeys()) {
            params.put("reg" + index, key);
            index++;
        }
    }

    /**
     * Начинает загрузку интерстишала
     */
    public void load() {
        if (adOptions != null) {
            final AdNetwork bestNetwork =
                    AdSelector.select(adOptions, getParams(), activity, "interstitial").chooseNetwork();

            // Kept so that a following show() requests this preloaded adapter instead of choosing
            // again.
            currentAd = getOrCreateAd(bestNetwork);
            currentAd.preload();

        } else if (loadTask == null) {
            loadTask = new InterstitialLoadTask(this);
            loadTask.start();
        }
    }

    /**
     * Освобождает все объекты, созданные данным менеджером.
     */
    public void destroy() {
        // The task reference is dropped so a later load() or show() starts a new fetch.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        // With options cleared, the next load() or show() fetches them again, and a fetch that
        // load() starts does not show what an earlier show() asked for.
        adOptions = null;
        showOnLoad = false;

        // Each adapter is released with the same listener it was configured with.
        for (InterstitialAdapter ad : adsByNetwork.values())
            ad.release(adListener);
        adsByNetwork.clear();

        currentAd = null;
    }

    /**
     * Возвращает параметры интерстишиала
     * @return Параметры интерстишиала
     */
    public AdParameters getParams() {
        return params;
    }
}
