/*
 * Shows a step screen chosen by the stored screen type: onCreateView loads its record, bindScreen
 * styles it from database text options, and the lower area is filled either with an appwall
 * fetched by FinalAppwallLoadTask or with AdManager banners. Pressing button_1 hides it, shows
 * progress, may show that button's ad, records a one-time conversion and runs NextStepTask to
 * close through the host's StatusCallback. The package-private fields are shared with the appwall
 * task and its runnables, and all that the task reads are set before bindScreen starts it. On
 * resume, being online leads to onCancel; offline shows a no-network dialog.
 */
package com.elrorio.cwthree.answer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorio.cwthree.analytics.AnalyticsParams;
import com.elrorio.cwthree.callbacks.BannerCallback;
import com.elrorio.cwthree.callbacks.LoadCallback;
import com.elrorio.cwthree.callbacks.StatusCallback;
import com.elrorio.cwthree.data.Campaign;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.elements.GlobalOptionsTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.elements.TextOptionsTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.AdManager;
import com.elrorio.cwthree.utils.DialogUtils;
import com.elrorio.cwthree.utils.NetworkUtils;
import com.elrorio.cwthree.utils.TextStyler;
import com.elrorio.cwthree.vies.CirclePageIndicator;
import com.mellerel.ads.analytics.Analytics;
import com.mellerel.ads.analytics.EventType;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;
import java.util.List;

public class FinalScreenFragment extends Fragment implements View.OnClickListener, BannerCallback, LoadCallback {
	/**
	 * Button records for this screen, bound by position to button_1, button_2 and so on; onClick
	 * reads index 0 for button_1's ad.
	 */
	private List<ButtonTab> buttons;
    /**
     * Created in onCreateView before bindScreen; HideAppwallRunnable also uses it for fallback
     * banners.
     */
    AdManager mAdManager;
    private LinearLayout mProgressLayout;
    private TextStyler mTextStyler;
    ScreenTab mScreen;
    private GlobalOptionsTab mGlobalOptions;
    View rootView;
    /**
     * The host activity, cast in onAttach and cleared in onDestroy.
     */
    StatusCallback callback;
    /**
     * Written by FinalAppwallLoadTask on its background thread, then read by
     * FinalAddOffersRunnable on the UI thread after that task posts it.
     */
    List<Campaign> mOffers;
    /**
     * Set in bindScreen before the appwall task starts; offer views are appended here.
     */
    LinearLayout mAppwallContainer;
	
    /**
     * Needs rootView, mScreen, mAdManager and mTextStyler set, as onCreateView does before calling
     * it. A database failure is logged and stops binding partway, so views not yet reached keep
     * their layout defaults.
     */
    private void bindScreen() {
        CirclePageIndicator mIndicator = (CirclePageIndicator)rootView.findViewById(R.id.circlePageIndicator);
        // The indicator's max is the step count and its current item the stored step; each color
        // string is parsed only when non-empty.
        if (AppPrefs.isIndicatorVisible()) {
            mIndicator.setMax((AppPrefs.getStepCount()));
            mIndicator.setCurrentItem(AppPrefs.getCurrentStep());

            if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor())) {
                mIndicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
            }
            if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor())) {
                mIndicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
            }
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.GONE);
        }
        mAdManager.showStartScreenAd(mScreen);
        ImageView mIcon = (ImageView) rootView.findViewById(R.id.icon);
        TextView mTitle = (TextView) rootView.findViewById(R.id.title);
        TextView mDescription = (TextView) rootView.findViewById(R.id.description);
        TextView mFormTitle = (TextView) rootView.findViewById(R.id.form_title);
        TextView mFormDescription = (TextView) rootView.findViewById(R.id.form_description);
        mProgressLayout = (LinearLayout) rootView.findViewById(R.id.progress_layout);
        LinearLayout mHeader = (LinearLayout)rootView.findViewById(R.id.header);
        TextView mTitleAppwall = (TextView)rootView.findViewById(R.id.title_appwall);
        try {
            // Global options are read only when the screen lacks an icon, title, description or
            // background. The title, description and background fallbacks depend on it.
            if(mScreen.getIcon() == null || mScreen.getTitle() == null
                    || mScreen.getDescription() == null || mScreen.getBackground() == null) {
                mGlobalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().
                        get(0);
            }
            // With the header shown, title and description each take the screen's own text options
            // or, when absent, those of the global options; with it hidden, neither is styled.
            if(mScreen.isDisplayHeader()){
                if(mScreen.getTitle() != null) {
                    TextOptionsTab optionsTab = HelperFactory.getHelper().getTextOptionsDao()
                            .getTextOptionsID(mScreen.getTitle().getId()).get(0);
                    mTextStyler.applyTextOptions(rootView.getContext(), mTitle, optionsTab);
                } else {
                    TextOptionsTab globalOptionsTab = HelperFactory.getHelper().getTextOptionsDao().
                            getTextOptionsID(mGlobalOptions.getTitle().getId()).get(0);
                    mTextStyler.applyTextOptions(rootView.getContext(), mTitle, globalOptionsTab);
                }
                // Runs after styling has set the title text, so the placeholder is replaced in the
                // final text: "Get <<INTERNAL_APP>>" becomes "Get " followed by the
                // name_internal_app string.
                mTitle.setText(mTitle.getText().toString().replace("<<INTERNAL_APP>>", getResources().
                        getString(R.string.name_internal_app)));
                if(mScreen.getDescription() != null) {
                    TextOptionsTab optionsTab = HelperFactory.getHelper().getTextOptionsDao()
                            .getTextOptionsID(mScreen.getDescription().getId()).get(0);
                    mTextStyler.applyTextOptions(rootView.getContext(), mDescription, optionsTab);
                } else {
                    TextOptionsTab globalOptionsTab = HelperFactory.getHelper().getTextOptionsDao()
                            .getTextOptionsID(mGlobalOptions.getDescription().getId()).get(0);
                    mTextStyler.applyTextOptions(rootView.getContext(), mDescription, globalOptionsTab);
                }
            }else {
                mHeader.setVisibility(View.GONE);
            }
            // The color string goes to Color.parseColor, so "#FF0000" gives opaque red.
            if(mScreen.getBackground() != null) {
                rootView.setBackgroundColor(Color.parseColor(mScreen.getBackground()));
            } else {
                rootView.setBackgroundColor(Color.parseColor(mGlobalOptions.getBackground()));
            }
            // Form title and description are hidden when the screen has none; the appwall title
            // just keeps its layout default.
            if(mScreen.getFormTitle() != null) {
                TextOptionsTab optionsTab = HelperFactory.getHelper().getTextOptionsDao().
                        getTextOptionsID(mScreen.getFormTitle().getId()).get(0);
                mTextStyler.applyTextOptions(rootView.getContext(), mFormTitle, optionsTab);
            } else {
                mFormTitle.setVisibility(View.GONE);
            }
            if(mScreen.getFormDescription() != null) {
                TextOptionsTab optionsTab = HelperFactory.getHelper().getTextOptionsDao().
                        getTextOptionsID(mScreen.getFormDescription().getId()).get(0);
                mTextStyler.applyTextOptions(rootView.getContext(), mFormDescription, optionsTab);
            } else {
                mFormDescription.setVisibility(View.GONE);
            }
            if(mScreen.getTitleAppwall() != null){
                TextOptionsTab optionsTab = HelperFactory.getHelper().getTextOptionsDao().
                        getTextOptionsID(mScreen.getTitleAppwall().getId()).get(0);
                mTextStyler.applyTextOptions(rootView.getContext(), mTitleAppwall, optionsTab);
            }

            // Index 0 binds to button_1 and index 2 to button_3; each bound button becomes visible
            // and sends clicks to onClick, which acts only on button_1.
            buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(mScreen.getId());
            // the layout holds buttons with the ids button_1, button_2, ...
            for (int counterButton = 0; counterButton < buttons.size(); counterButton++) {
                // The id is looked up by name at run time, so the list must not outnumber the
                // button_N views in final_layout.
                int id_button = getResources().getIdentifier("button_" + (counterButton + 1), "id",
                        rootView.getContext().getPackageName());
                Button newButton = (Button) rootView.findViewById(id_button);
                newButton.setOnClickListener(this);
                newButton.setVisibility(View.VISIBLE);
                mTextStyler.applyButtonOptions(rootView.getContext(), newButton, buttons.get(counterButton));

            }

            mAppwallContainer = (LinearLayout)rootView.findViewById(R.id.container_appwall);
            // With an appwall URL, offers load in the background; without one, the screen's banner
            // count is shown, or 5 banners when that count is zero.
            if(mScreen.getAppwallUrl() != null){
                String urlAppwall = mScreen.getAppwallUrl() == null ? "" : mScreen.getAppwallUrl();
                loadAppwall(urlAppwall);
            } else {
                if(mScreen.getCountBanner() != 0){
                    rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
                    mAdManager.showBanners(mScreen.getCountBanner());
                } else {
                    if(mScreen.getAppwallUrl() == null && mScreen.getCountBanner() == 0){
                        rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
                        mAdManager.showBanners(5);
                    }
                }
            }

        } catch (SQLException exception) {
            Log.e("CW3", Log.getStackTraceString(exception));
        }
    }
    /**
     * The task posts its own UI update when done, so nothing follows execute here.
     */
    private void loadAppwall(String urlAppwall) {
        FinalAppwallLoadTask task = new FinalAppwallLoadTask(this, urlAppwall);
        task.execute();
    }

    /**
     * Sends the conversion event at most once: the "iconv" flag defaults to true and is set false
     * with a synchronous commit before sending, so later calls find it false and skip.
     */
    public void trackConversion() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREFERENCE",
                Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("iconv", true)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("iconv", false);
            editor.commit();
            Log.d("Interstitial", "conversion...");
            Analytics.getInstance(getActivity()).sendEvent(EventType.CONVERSION,
                    AnalyticsParams.buildParams(getActivity()));
        }
    }

    /**
     * Records the first run with AdManager, then offers the geo dialog only when no location
     * provider is allowed, DialogUtils has a current screen and the dialog is not disabled; it
     * uses the first screen record and passes no preferences or AdManager.
     */
    @Override
    public void onCancel() {
        mAdManager.trackFirstRun(getActivity());
        // This setting lists enabled providers separated by commas; empty or null means none is
        // on.
        String locationProviders = Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (TextUtils.isEmpty(locationProviders) && DialogUtils.getCurrentScreen() != null && !AppPrefs.isGeoDialogDisabled()) {
            try {
                ScreenTab screen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                DialogUtils.showGeoDialog(getActivity(), screen, callback, null, null);
            } catch (SQLException sqlException) {
                Log.e("CW3", Log.getStackTraceString(sqlException));
            }
        }
    }

    @Override
    public void onFailed(String reason){}
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement StatusCallback.
        callback = (StatusCallback)activity;
    }

    @Override
    public void onClick(View v) {
        // Only button_1 reacts; other bound buttons fall to default.
        switch (v.getId()) {
            case R.id.button_1:
                // Once hidden, the button cannot be pressed again while NextStepTask runs.
                v.setVisibility(View.GONE);
                mProgressLayout.setVisibility(View.VISIBLE);
                // The ad is requested only when the first button record has advertising attached.
                if(buttons != null && buttons.size() > 0 && buttons.get(0).getButtonAdvertising() != null){
                    mAdManager.showButtonAd(buttons.get(0));
                }
                trackConversion();
                new NextStepTask(this).execute();
                break;
            default:
                break;
        }
    }


    /**
     * AppPrefs is initialised before any read, and mAdManager and mScreen are set before
     * bindScreen uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from container are not applied to the
        // root.
        rootView = inflater.inflate(R.layout.final_layout, null);
        AppPrefs.init(getActivity());
        mTextStyler = new TextStyler();
        // callback was set in onAttach, which runs before onCreateView.
        mAdManager = new AdManager(getActivity(), callback, rootView);
        try {
            mScreen = HelperFactory.getHelper().getScreenDao().getScreensType(
                    AppPrefs.getScreenType()).get(0);
            AppPrefs.setStep(mScreen.getStep());
            // The tracked flag is set before sending, so DISPLAY_SCREEN_FINAL goes out once across
            // repeated creations.
            if (!AppPrefs.isFinalScreenTracked()) {
                AppPrefs.setFinalScreenTracked(true);
                Analytics.getInstance(getActivity()).sendNamedEvent("DISPLAY_SCREEN_FINAL",
                        AnalyticsParams.buildParams(getActivity()));
            }
            List<DialogTab> dialogTabs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(mScreen.getId());
            bindScreen();
            // Only dialogs whose moment is "start" are shown, after the screen is bound.
            if(dialogTabs.size() != 0){
                for (DialogTab dialog : dialogTabs) {
                    if (dialog.getMoment() != null && dialog.getMoment().equals("start")) {
                        DialogUtils.showOfferDialog(getActivity(), null, dialog, this, "OFFER");
                    }
                }
            }
        } catch (SQLException exception) {
            Log.e("CW3", Log.getStackTraceString(exception));
        }

        return rootView;
    }

	/**
	 * Banners are hidden only for screens without an appwall URL, using the same count rule
	 * bindScreen used to show them: the screen's count, or 5 when it is zero.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
        AppPrefs.setScreenActive(false);
		callback = null;
        AppPrefs.setAdPending(false);
        if(mScreen != null && mScreen.getAppwallUrl() == null && mScreen.getCountBanner() != 0){
            mAdManager.hideBanners(mScreen.getCountBanner());
        } else if(mScreen != null && mScreen.getAppwallUrl() == null && mScreen.getCountBanner() == 0){
            mAdManager.hideBanners(5);
        }
	}

	/**
	 * Online, onCancel runs and may show the geo dialog; offline, the no-network dialog gets this
	 * fragment as its LoadCallback.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(NetworkUtils.isOnline(getActivity())){
			onCancel();
		} else {
            DialogUtils.showNoNetworkDialog(getActivity(), this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);

	}

	/**
	 * Analytics activity start and stop follow the fragment's own start and stop.
	 */
	@Override
	public void onStart() {
		super.onStart();
	    Analytics.getInstance(getActivity()).onActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
	    Analytics.getInstance(getActivity()).onActivityStop(getActivity());
	}

}
