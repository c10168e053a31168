/*
 * Singleton that runs the video ad flow for one activity at a time. start records the activity and
 * parameters, adds the real screen size and launches an OptionsLoadTask. When options arrive,
 * showAd picks a network with AdSelector, gets or creates that network's adapter, and either
 * preloads or requests the ad depending on whether show was called. Adapter events come back
 * through VideoOptionsListener, which reports impressions and clicks with Tracker and notifies the
 * app's VideoAdListener. stop cancels the load, clears the options and releases every cached
 * adapter.
 */
package com.mellerel.ads.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.model.AdOptions;
import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.model.AdSize;
import com.mellerel.ads.core.request.AdCallback;
import com.mellerel.ads.core.request.AdRequest;
import com.mellerel.ads.core.util.AdSelector;
import com.mellerel.ads.core.util.TrackEvent;
import com.mellerel.ads.core.util.Tracker;
import com.mellerel.ads.interstitial.adapter.InterstitialAdapter;
import com.mellerel.ads.util.DebugLog;
import com.mellerel.ads.vast.VastVideoAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VideoAdManager {

	private static final Map<String, Class<? extends InterstitialAdapter>> adapterClasses;

	static {
		final Map<String, Class<? extends InterstitialAdapter>> builder = new HashMap<String, Class<? extends InterstitialAdapter>>();
		try {
			builder.put("mobfox", (Class<? extends InterstitialAdapter>) Class.forName("MobfoxVideoAdapter"));
			builder.put("mmedia", (Class<? extends InterstitialAdapter>) Class.forName("MMediaInterstitialAdapter"));
		} catch (Throwable ignored) {
		}
		adapterClasses = Collections.unmodifiableMap(builder);
	}

	/**
	 * Every network name gets a new VastVideoAdapter; showAd then caches it under that name.
	 */
	public static InterstitialAdapter createAdapter(String network) {
		DebugLog.logDebug("Video", "createVideoAdapter()");
		return new VastVideoAdapter();
	}

	private static VideoAdManager instance = null;

	AdParameters adParameters;
	Activity activity;

	OptionsLoadTask loadTask;
	AdOptions<AdNetwork> options;
	/**
	 * Options in effect when the last ad was received; VideoOptionsListener reports a failed
	 * network against them even after the options change.
	 */
	AdOptions<AdNetwork> shownOptions = null;

    /**
     * Set by show and cleared by stop; it decides whether showAd requests the ad or only preloads
     * it.
     */
    private boolean showRequested = false;

	VideoAdListener listener;

	private final AdCallback<AdNetwork> adListener = new VideoOptionsListener(this);
	/**
	 * Adapters keyed by network name; each is configured once, when first created, and all are
	 * released together in stop.
	 */
	private final Map<String, InterstitialAdapter> adapters = new HashMap<>();
    private InterstitialAdapter currentAdapter;

    private VideoAdManager() {

	}

	public static synchronized VideoAdManager getInstance() {
		if (instance == null) {
			instance = new VideoAdManager();
		}
		return instance;
	}

	public void setListener(VideoAdListener listener) {
		this.listener = listener;
	}

	@SuppressLint("NewApi")
	public void start(AdParameters parameters, Activity activity) {
		// Calling start again first stops the previous session, which releases its adapters and
		// cancels its pending load.
		if (this.activity != null || this.adParameters != null || this.loadTask != null) {
			stop();
		}

		// The null check comes after stop, so a call with null arguments still ends the previous
		// session.
		if (parameters == null || activity == null) {
			throw new NullPointerException("parameters & activity cannot be null");
		}

		this.activity = activity;
		this.adParameters = parameters;

		final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		int width;
		int height;

        final Point size = new Point();
		try {
			// getRealSize includes system decorations; where the method is missing,
			// NoSuchMethodError falls back to getWidth and getHeight.
			display.getRealSize(size);
			width = size.x;
			height = size.y;
		} catch (NoSuchMethodError err) {
			width = display.getWidth();
			height = display.getHeight();
		}

		AdSize adSize = new AdSize(width, height);

		// Copies the caller's parameters with the size added; a 1080x1920 screen gives
		// AdSize(1080, 1920).
		this.adParameters = new AdParameters.Builder(parameters).setSize(adSize).build();

		this.loadTask = new OptionsLoadTask(this, activity, this.adParameters);
		this.loadTask.start();
	}

	protected void addNetworkParams(Map<String, String> params, AdData data) {
		if (data!=null && params != null) {
			params.put("network", data.getName());
			params.put("request_type", "vast");

			// Keys are numbered from 1 in the order getKeys returns them, so keys [a, b] give
			// reg1=a and reg2=b.
			int i = 1;
			for (String key : data.getKeys()) {
				params.put("reg" + i, key);
				i++;
			}
		}
	}

	protected void onOptionsLoaded(AdOptions<AdNetwork> options) {
		// Clearing the task first lets a later show() start a new load.
		this.loadTask = null;
		this.options = options;
		showAd();
	}

	private void showAd() {
		DebugLog.logDebug("Video", "doShow()");
		// Runs only after options are set; chooseNetwork decides which network's adapter is used.
		AdNetwork data = AdSelector.select(this.options, adParameters, this.activity, "video").chooseNetwork();
		DebugLog.logDebug("VideoAds", "Showing ad " + data);

        AdRequest<AdNetwork> adRequest = new AdRequest<>(data, this.adParameters);

        try {
            // A cached adapter for this network is reused without being configured again, so it
            // keeps the request it was first configured with.
            this.currentAdapter = this.adapters.get(data.getName());
            if (this.currentAdapter == null) {
                this.currentAdapter = createAdapter(data.getName());
                if (this.currentAdapter != null) {

                    DebugLog.logDebug("Video", "adapter != null configure()");
                    this.adapters.put(data.getName(), this.currentAdapter);

                    this.currentAdapter.configure(this.activity, adRequest, this.adListener);
                }
            }
        } catch (Throwable e) {
            // Errors are only logged, so a failure here does not stop the call.
            DebugLog.logDebug("Video", "error ()" + Log.getStackTraceString(e));
        }

        // A pending show() call makes the adapter request the ad; otherwise it only preloads.
        if (this.currentAdapter != null) {
            if (showRequested) {
                this.currentAdapter.request();
            } else {
                this.currentAdapter.preload();
            }
        }
	}

	/**
	 * Throws IllegalStateException unless start was called. It records the show request. Without
	 * options it starts a load only if none is running; the ad is then shown from
	 * onOptionsLoaded.
	 */
	public void show() {
		DebugLog.logDebug("Video", "show()");
		ensureStarted();
		this.showRequested = true;
		if (this.options == null) {
			if (this.loadTask == null) {
				this.loadTask = new OptionsLoadTask(this, this.activity, this.adParameters);
				this.loadTask.start();
			}
		} else {
			showAd();
		}
	}

	/**
	 * Clears the fields, cancels the load, then releases each adapter with the shared adListener
	 * and empties the cache, so the next showAd creates and configures fresh adapters.
	 */
	public void stop() {
		this.adParameters = null;
		this.activity = null;

		if (this.loadTask != null) {
			this.loadTask.cancel();
			this.loadTask = null;
		}
        this.options = null;
		this.showRequested = false;

		for (Map.Entry<String, InterstitialAdapter> e : this.adapters.entrySet()) {
			e.getValue().release(this.adListener);
		}
		this.adapters.clear();
	}

	private boolean ensureStarted() {
		// start sets both fields together and stop clears both together.
		if (this.activity == null || this.adParameters == null) {
			throw new IllegalStateException("VideoAds not started, have you call onStart?");
		}
		return true;
	}

	void reportClick(Map<String, String> params) {
		Log.d("Elrorio", "onClick");
		// Tracks using the activity that start set.
		Tracker.getInstance(this.activity).track(TrackEvent.CLICK, params);
	}

	final void reportImpression(Map<String, String> params) {
		Tracker.getInstance(this.activity).track(TrackEvent.IMPRESSION, params);
	}
}
