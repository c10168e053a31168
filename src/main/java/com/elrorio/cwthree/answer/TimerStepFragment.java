/*
 * Shows a timed waiting screen built from database records, with two minus buttons that shorten
 * the wait once an ad delivers. onCreateView loads the screen record and runs setupScreen, which
 * creates the countdown without starting it and shows a form dialog whose OK button starts it. Ad
 * listeners call applyMinus to subtract the current reduction and restart the timer. Pausing
 * cancels the countdown, and resuming goes through onCancel, which either shows a location dialog
 * or rebuilds the timer from remainingMillis.
 */
package com.elrorio.cwthree.answer;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.elements.GlobalOptionsTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.elements.TextOptionsTab;
import com.elrorio.cwthree.db.elements.TimerTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AdManager;
import com.elrorio.cwthree.utils.AdParamsBuilder;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.NetworkUtils;
import com.elrorio.cwthree.utils.DialogUtils;
import com.elrorio.cwthree.utils.TextStyler;
import com.elrorio.cwthree.utils.DonutProgress;
import com.elrorio.cwthree.vies.CirclePageIndicator;
import com.mellerel.ads.analytics.Analytics;
import com.mellerel.ads.banners.widget.BannerView;
import com.mellerel.ads.interstitial.manager.InterstitialManager;
import com.mellerel.ads.video.VideoAdManager;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;
import java.util.List;

public class TimerStepFragment extends Fragment implements BannerCallback, LoadCallback {

    /**
     * onAttach casts the hosting activity to this type, so the activity must implement
     * StatusCallback or attaching throws ClassCastException.
     */
    private StatusCallback activityCallback;
    private TextStyler textStyler;
    private GlobalOptionsTab globalOptions;
    private TextOptionsTab textOptions;
    /**
     * Counts the banner views that setupScreen loads and onDestroy destroys, looked up by ids
     * banner1 to bannerN.
     */
    private int bannerCount;

    /**
     * Holds the first screen record of the saved screen type; the countdown's onFinish passes it
     * to the finish-screen ad.
     */
    ScreenTab screenTab;

    /**
     * Holds the latest interstitial from the left minus button, which is destroyed with the
     * fragment.
     */
    InterstitialManager interstitialAd;

    /**
     * When this is true on resume, onCancel applies a reduction after rebuilding the timer; each
     * ad listener clears it before applying a reduction itself.
     */
    boolean pendingRestart;

    /**
     * Counts taps on either minus button and numbers their analytics events.
     */
    int clickCount;

    /**
     * Stays null when the screen has no timer, and then the OK button and onCancel leave the
     * countdown alone.
     */
    TimerTab timerTab;

    View rootView;
    AdManager adManager;
    DonutProgress progressView;
    
    /**
     * Milliseconds left as of the last tick or reduction; the value is -1 until then, which makes
     * a restart fall back to the full duration.
     */
    long remainingMillis = -1;

    CountDownTimer countDownTimer = null;

    /**
     * The second at which the next button switch happens; it starts five below the full duration
     * and steps down by five.
     */
    int nextSwitchSecond = 0;
    /**
     * True means the next switch shows the left button.
     */
    boolean leftButtonShown = true;

    /**
     * Factor applied to minusSeconds after each reduction.
     */
    private double timeMultiplier = 0.0;

    /**
     * Seconds the next reduction removes, shown on both buttons.
     */
    private int minusSeconds = 0;
    /**
     * Whole seconds left, as drawn on the progress ring; zero at finish counts the step as done.
     */
    int secondsLeft = 0;

    Button leftMinusButton;
    Button rightMinusButton;

    /**
     * The form's OK button sets this; applyMinus and onCancel leave the timer alone while it is
     * false.
     */
    boolean timerRunning = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityCallback = (StatusCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.timer_step, null);
        AppPrefs.init(getActivity());
        AppPrefs.setScreenActive(true);

        textStyler = new TextStyler();
        adManager = new AdManager(getActivity(), activityCallback, rootView);
        timerRunning = false;

        pendingRestart = false;

        clickCount = 0;

        try {

            // Takes the first screen of the saved screen type; setupScreen runs the same query
            // again.
            screenTab = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
            AppPrefs.setStep(screenTab.getStep());

            // The event is sent only while the tracked pref is unset, so later visits skip it.
            if (!AppPrefs.isTimerScreenTracked()) {
                AppPrefs.setTimerScreenTracked(true);
                Analytics.getInstance(getActivity()).sendNamedEvent("DISPLAY_SCREEN_TIMER", AnalyticsParams.buildParams(getActivity()));
            }

            List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screenTab.getId());

            // setupScreen runs first, so the form dialog is shown before any start offer dialog.
            setupScreen();

            if (dialogs.size() != 0) {
                for (DialogTab dialog : dialogs) {
                    // Only dialogs whose moment is "start" are offered here, with this fragment as
                    // their callback.
                    if (dialog.getMoment() != null && dialog.getMoment().equals("start")) {
                        DialogUtils.showOfferDialog(getActivity(), null, dialog, this, "OFFER");
                    }
                }
            }
        } catch (SQLException e) {
            Log.e("CW3", Log.getStackTraceString(e));
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.countDownTimer != null) {
            this.countDownTimer = null;
        }
        AppPrefs.setGeoDialogDisabled(false);
        // Destroys the same banner1..bannerN views that setupScreen loaded; bannerCount stays 0
        // when the screen had no timer.
        for (int i = 0; i < bannerCount; i++) {
            int id = getResources().getIdentifier("banner" + (i + 1), "id", rootView.getContext().getPackageName());
            BannerView banner = (BannerView) rootView.findViewById(id);
            banner.destroy();
        }
        adManager.releaseBanner();

        this.timerRunning = false;
        AppPrefs.setAdPending(false);

        // Stops the shared video ad manager that the right minus button starts.
        VideoAdManager.getInstance().stop();

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            // This only cancels, so remainingMillis keeps the last tick's value for onCancel to
            // resume from.
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When online, the screen resumes through onCancel. When offline, it sets the
        // screen-active pref to false and shows the no-network dialog with this fragment as
        // callback.
        if (NetworkUtils.isOnline(getActivity())) {
            onCancel();
        } else {
            AppPrefs.setScreenActive(false);
            DialogUtils.showNoNetworkDialog(getActivity(), this);
        }
    }

    @Override
    public void onCancel() {
        adManager.trackFirstRun(getActivity());
        String providers = Settings.Secure.getString(rootView.getContext().getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        // Without any location provider an offer is shown instead of resuming the timer
        if (TextUtils.isEmpty(providers) && DialogUtils.getCurrentScreen() != null && !AppPrefs.isGeoDialogDisabled()) {
            try {
                // The geo dialog uses the first of all screens, not this fragment's screen.
                ScreenTab screen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                DialogUtils.showGeoDialog(getActivity(), screen, activityCallback, null, null);
            } catch (SQLException e) {
                Log.e("CW3", Log.getStackTraceString(e));
            }
        } else if (timerTab != null && timerRunning && AppPrefs.isTimerEnabled()) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                if (remainingMillis > 0) {
                    countDownTimer = new StepCountDownTimer(this, remainingMillis, 500);
                } else {
                    // With no tick yet the full duration is used; for example, 30 seconds becomes
                    // 30000 ms.
                    countDownTimer = new StepCountDownTimer(this, timerTab.getSecond() * 1000, 500);
                }
                countDownTimer.start();
                
                // Applies a reduction that is still owed on the rebuilt timer.
                if (pendingRestart) {
                    this.applyMinus();
                }
            }
        }
    }

    @Override
    public void onFailed(String error) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the screen from the database: indicator, banners, header texts and background. When
     * the screen has a timer it also builds the buttons, the progress ring, a countdown that has
     * not started, and the form dialog.
     */
    private void setupScreen() {

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
        if (AppPrefs.isIndicatorVisible()) {
            // The indicator shows the current step out of the configured step count.
            circlePageIndicator.setMax(AppPrefs.getStepCount());

            circlePageIndicator.setCurrentItem(AppPrefs.getCurrentStep());

            if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor())) {
                circlePageIndicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
            }

            if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor())) {
                circlePageIndicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
            }

            circlePageIndicator.setVisibility(View.VISIBLE);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
        }

        adManager.loadBanner(getActivity());
        adManager.showStartScreenAd(screenTab);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.icon);
        TextView titleText = (TextView) rootView.findViewById(R.id.title);
        TextView descriptionText = (TextView) rootView.findViewById(R.id.description);
        LinearLayout headerContainer = (LinearLayout) rootView.findViewById(R.id.header);

        try {
            // Reloads the same screen record that onCreateView already fetched.
            screenTab = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);

            // Global options supply whatever the screen leaves unset
            if (screenTab.getIcon() == null || screenTab.getTitle() == null
                    || screenTab.getDescription() == null || screenTab.getBackground() == null) {

                // Global options are loaded only when one of these screen fields is unset; the
                // fallbacks below read them.
                globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
            }

            if (screenTab.isDisplayHeader()) {

                if (screenTab.getTitle() != null) {

                    textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getTitle().getId()).get(0);

                    textStyler.applyTextOptions(rootView.getContext(), titleText, textOptions);

                } else {

                    textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId()).get(0);

                    textStyler.applyTextOptions(rootView.getContext(), titleText, textOptions);
                }
                // Replaces the <<INTERNAL_APP>> placeholder in the styled title with the app name
                // string.
                titleText.setText(titleText.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));

                if (screenTab.getDescription() != null) {

                    textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getDescription().getId()).get(0);

                    textStyler.applyTextOptions(rootView.getContext(), descriptionText, textOptions);

                } else {

                    textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId()).get(0);

                    textStyler.applyTextOptions(rootView.getContext(), descriptionText, textOptions);
                }
            } else {
                headerContainer.setVisibility(View.GONE);
            }

            if (screenTab.getBackground() != null) {
                // The background is a color string read by Color.parseColor, such as #RRGGBB.
                rootView.setBackgroundColor(Color.parseColor(screenTab.getBackground()));
            } else {
                rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }

            // The buttons, banners, progress ring and form dialog are all set up only when the
            // screen has a timer.
            if (screenTab.getTimer() != null) {
                
                TextView waitingText = (TextView) rootView.findViewById(R.id.waiting_text);
                // textOptions still holds whichever text options were looked up last; with the
                // header hidden none were, and the waiting text keeps the layout's style.
                if (textOptions != null)
                    textStyler.applyTextOptions(rootView.getContext(), waitingText, textOptions);
                waitingText.setText(getResources().getString(R.string.waiting_text));

                timerTab = HelperFactory.getHelper().getTimerDAO().getTimerID(screenTab.getTimer().getId()).get(0);

                // minusSeconds is an int, so only the whole part is kept after each multiply; with
                // 0.5 and 10, reductions run 10, 5, 2, 1, 0.
                timeMultiplier = timerTab.getIndexTakesTime();
                minusSeconds = timerTab.getTakesTime();

                List<ButtonTab> buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screenTab.getId());

                leftMinusButton = (Button) rootView.findViewById(R.id.minusSevenLeft);
                rightMinusButton = (Button) rootView.findViewById(R.id.minusSevenRight);

                // The screen's first two button records style the left and right buttons, in that
                // order.
                textStyler.applyButtonOptions(getActivity(), leftMinusButton, buttons.get(0));
                textStyler.applyButtonOptions(getActivity(), rightMinusButton, buttons.get(1));

                leftMinusButton.setText(getString(R.string.message_minus_button, minusSeconds));
                rightMinusButton.setText(getString(R.string.message_minus_button, minusSeconds));
                leftMinusButton.setOnClickListener(new FirstMinusClickListener(this));

                rightMinusButton.setOnClickListener(new SecondMinusClickListener(this));

                // A count of 0 falls back to five banners, banner1 to banner5.
                if (screenTab.getCountBanner() != 0) {
                    bannerCount = screenTab.getCountBanner();
                } else {
                    bannerCount = 5;
                }

                for (int i = 0; i < bannerCount; i++) {
                    int id = getResources().getIdentifier("banner" + (i + 1), "id", rootView.getContext().getPackageName());
                    BannerView banner = (BannerView) rootView.findViewById(id);
                    banner.setVisibility(View.VISIBLE);
                    banner.loadAd(AdParamsBuilder.buildParamsDefault(getActivity()));
                }
                // The first switch comes five seconds into the run, for example at 25 for a
                // 30-second timer.
                nextSwitchSecond = timerTab.getSecond() - 5;
                progressView = (DonutProgress) rootView.findViewById(R.id.progress);

                progressView.setTextSize(50);
                progressView.setMax(timerTab.getSecond());
                progressView.setTextColor(Color.parseColor(timerTab.getTextColor()));
                progressView.setUnfinishedStrokeColor(Color.parseColor(timerTab.getBackgroundColor()));
                progressView.setFinishedStrokeColor(Color.parseColor(timerTab.getColor()));

                // The countdown is created here but not started; FormOkClickListener replaces it
                // and starts it once the form is accepted.
                countDownTimer = new StepCountDownTimer(this, timerTab.getSecond() * 1000, 500);

                showFormDialog();
            }
        } catch (SQLException e) {
            Log.e("CW3", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows a non-cancelable dialog with the optional form title and description; its OK button
     * sets timerRunning, without which onCancel and applyMinus leave the timer alone.
     */
    private void showFormDialog() throws SQLException {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (screenTab.getFormTitle() != null) {
            textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getFormTitle().getId()).get(0);

            builder.setTitle(textOptions.getText().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));
        }

        if (screenTab.getFormDescription() != null) {
            textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getFormDescription().getId()).get(0);

            builder.setMessage(textOptions.getText());
        }

        builder.setCancelable(false);
        builder.setPositiveButton("OK", new FormOkClickListener(this));

        builder.create().show();
    }

    /**
     * Subtracts the current reduction from the remaining time, clamped at zero, and restarts the
     * countdown from what is left. It then shrinks the next reduction. It does nothing before the
     * form is accepted.
     */
    final void applyMinus() {
        if (timerRunning) {
            countDownTimer.cancel();
            progressView.cancelLongPress();

            // For example, 12,400 ms left with 7 seconds to remove gives 5,400 ms; with 15 seconds
            // to remove it clamps to 0.
            remainingMillis = (remainingMillis - (minusSeconds * 1000)) >= 0 ? (remainingMillis - (minusSeconds * 1000)) : 0;
            secondsLeft = (secondsLeft - minusSeconds) >= 0 ? (secondsLeft - minusSeconds) : 0;

            progressView.setProgress(secondsLeft);

            // A zero remainder still builds a timer; starting it runs onFinish at once with
            // secondsLeft 0, which counts the step.
            countDownTimer = new StepCountDownTimer(this, remainingMillis, 500);

            // The switching restarts five seconds below the new remainder.
            nextSwitchSecond = secondsLeft - 5;

            // Each use shrinks the next reduction by the configured factor
            minusSeconds *= timeMultiplier;
            leftMinusButton.setText(getString(R.string.message_minus_button, minusSeconds));
            rightMinusButton.setText(getString(R.string.message_minus_button, minusSeconds));
            countDownTimer.start();
        }
    }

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
