/*
 * Runs a slot-machine screen whose content comes from database rows. onCreateView loads the first
 * screen for the stored screen type and saves its step. setupViews then styles the texts from the
 * screen, or from the global options where the screen leaves them null, wires the three reels and
 * up to three buttons, and shows any "start" dialogs. A spin schedules SpinTimerTask on a Timer
 * thread, which stops one reel per tick and posts SpinEndRunnable and RestartLabelRunnable to the
 * UI thread. Those helpers share state with this fragment through package-private fields
 * (animations, spinStep, animatedIndex, rootView and the form-description fields).
 */
package com.elrorio.cwthree.answer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.TextView;

import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.elements.GlobalOptionsTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.elements.TextOptionsTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.callbacks.LoadCallback;
import com.elrorio.cwthree.callbacks.StatusCallback;
import com.elrorio.cwthree.utils.AdManager;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.NetworkUtils;
import com.elrorio.cwthree.utils.DialogUtils;
import com.elrorio.cwthree.utils.TextStyler;
import com.elrorio.cwthree.vies.CirclePageIndicator;
import com.mellerel.ads.analytics.Analytics;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

/**
 * Slot-machine screen with three reel animations. button_1 spins, button_2 moves to the next step
 * through DialogUtils, and button_3 opens the screen's request URL. Spin state is shared with
 * SpinTimerTask through package-private fields.
 */
public class SlotMachineFragment extends Fragment implements View.OnClickListener, LoadCallback {

    /**
     * Reels in order 0, 1, 2: SpinTimerTask stops them by spinStep and SpinEndRunnable hides them
     * by animatedIndex.
     */
    List<AnimationDrawable> animations;

    /**
     * Set in onCreateView, so setupViews, onClick and the ad calls all depend on onCreateView
     * having run first.
     */
    ScreenTab screen;
    /**
     * Loaded only when the screen lacks an icon, title, description or background, which is
     * exactly when the fallback branches below can be reached.
     */
    private GlobalOptionsTab globalOptions;
    TextView formDescriptionView;
    private List<ButtonTab> buttons;
    private AdManager adManager;
    /**
     * Taken from the host activity in onAttach, which runs before onCreateView hands it to
     * AdManager; cleared in onDestroy.
     */
    private StatusCallback listener;
    AnimationDrawable animation0;
    AnimationDrawable animation1;
    AnimationDrawable animation2;
    View rootView;
    private TextStyler textStyler;
    /**
     * Stays null when the screen has no form description; SpinEndRunnable reads its text after the
     * third reel of a special spin.
     */
    TextOptionsTab formDescriptionTab;

    private void initAnimations() {
        ImageView animationIcon0 = (ImageView) rootView.findViewById(R.id.animation_icon_0);
        ImageView animationIcon1 = (ImageView) rootView.findViewById(R.id.animation_icon_1);
        ImageView animationIcon2 = (ImageView) rootView.findViewById(R.id.animation_icon_2);
        // The casts below only work if these resources are animation lists; any other drawable
        // type throws ClassCastException.
        animationIcon0.setBackgroundResource(R.anim.fruits_anim_1);
        animationIcon1.setBackgroundResource(R.anim.fruits2);
        animationIcon2.setBackgroundResource(R.anim.fruits3);

        // Get the background, which has been compiled to an AnimationDrawable
        // object.
        animations = new ArrayList<>();
        animation0 = (AnimationDrawable) animationIcon0.getBackground();
        animation1 = (AnimationDrawable) animationIcon1.getBackground();
        animation2 = (AnimationDrawable) animationIcon2.getBackground();

        animations.add(animation0);
        animations.add(animation1);
        animations.add(animation2);
        // These views are not buttons, so their clicks reach the default branch of onClick and do
        // nothing.
        animationIcon0.setOnClickListener(this);
        animationIcon1.setOnClickListener(this);
        animationIcon2.setOnClickListener(this);
    }

    private void setupViews() {
        CirclePageIndicator circleIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
        // The dots show the saved current step out of the saved step count; the colour overrides
        // apply only when the preference string is non-empty.
        if (AppPrefs.isIndicatorVisible()) {
            circleIndicator.setMax(AppPrefs.getStepCount());
            circleIndicator.setCurrentItem(AppPrefs.getCurrentStep());
            if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor())) {
                circleIndicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
            }
            if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor())) {
                circleIndicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
            }
            circleIndicator.setVisibility(View.VISIBLE);
        } else {
            circleIndicator.setVisibility(View.GONE);
        }

        ImageView icon = (ImageView) rootView.findViewById(R.id.icon);

        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView description = (TextView) rootView.findViewById(R.id.description);
        TextView formTitle = (TextView) rootView.findViewById(R.id.form_title);
        formDescriptionView = (TextView) rootView.findViewById(R.id.form_description);

        try {

            if (screen.getIcon() == null || screen.getTitle() == null || screen.getDescription() == null || screen.getBackground() == null) {
                globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
            }

            // parseColor throws IllegalArgumentException on a malformed colour string, and that
            // exception escapes the SQLException catch.
            if (screen.getBackground() != null)
                rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
            else
                rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));

            // title
            if (screen.getTitle() != null) {
                TextOptionsTab titleTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId()).get(0);
                textStyler.applyTextOptions(rootView.getContext(), title, titleTab);
            } else {
                TextOptionsTab titleTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId()).get(0);
                textStyler.applyTextOptions(rootView.getContext(), title, titleTab);
            }
            // The title text is read back from the view after styling, so the placeholder is
            // replaced in whatever text applyTextOptions set.
            title.setText(title.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));

            // description
            if (screen.getDescription() != null) {
                TextOptionsTab descriptionTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId()).get(0);
                textStyler.applyTextOptions(rootView.getContext(), description, descriptionTab);
            } else {
                TextOptionsTab descriptionTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId()).get(0);
                textStyler.applyTextOptions(rootView.getContext(), description, descriptionTab);
            }

            // form_title
            if (screen.getFormTitle() != null) {
                TextOptionsTab formTitleTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormTitle().getId()).get(0);
                textStyler.applyTextOptions(rootView.getContext(), formTitle, formTitleTab);
            } else {
                formTitle.setVisibility(View.GONE);
            }

            // form_description
            if (screen.getFormDescription() != null) {
                formDescriptionTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormDescription().getId()).get(0);
                textStyler.applyTextOptions(rootView.getContext(), formDescriptionView, formDescriptionTab);
                // The placeholder text stays until SpinEndRunnable swaps in the tab's own text at
                // the end of a special spin.
                formDescriptionView.setText("Try to win (it's free)");
            } else {
                formDescriptionView.setVisibility(View.GONE);
            }

            initAnimations();

            // buttons
            buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());

            // Rows map by position to button_1, button_2 and button_3; getIdentifier returns 0 for
            // a name the app does not define, so a fourth row would find no view.
            for (int i = 0; i < buttons.size(); i++) {
                int resID = getResources().getIdentifier("button_" + (i + 1), "id",
                        rootView.getContext().getPackageName());
                Button button = (Button) rootView.findViewById(resID);
                button.setOnClickListener(this);
                textStyler.applyButtonOptions(rootView.getContext(), button, buttons.get(i));
                // The third button opens the request URL. It stays hidden until SpinEndRunnable
                // shows it in place of button_1.
                if (i + 1 == 3) // third button hidden by default
                    button.setVisibility(View.GONE);
            }

        } catch (SQLException e) {
            Log.e("CW3", Log.getStackTraceString(e));
        }
    }

    /**
     * 0 on ordinary spins, or 1 to 10 on special spins; updateAnimationIcon uses it to build a
     * drawable name such as "fruits7".
     */
    private int fruitIndex;

    private void startSpin() {
        // i is the number of earlier spins. For example, on the fourth spin i is 3, 3 % 3 == 0, so
        // a fruit is picked. SpinTimerTask gets the same 3 and posts SpinEndRunnable for each
        // reel.
        int i = AppPrefs.getSpinCount();
        AppPrefs.setSpinCount(i + 1);

        fruitIndex = 0;
        if (i > 0 && i % 3 == 0)
            fruitIndex = new Random().nextInt(10) + 1;

        // Reset before the task is scheduled so its first tick stops reel 0.
        spinStep = 0;

        Timer timer = new Timer();
        // The first reel stops after 1500 ms, then one per second: at 1.5 s, 2.5 s and 3.5 s. The
        // task runs on the Timer thread and cancels the timer after the third reel.
        timer.schedule(new SpinTimerTask(this, i, timer), 1500, 1000);
        animation0.start();
        animation1.start();
        animation2.start();
    }

    /**
     * Number of reels stopped, from 0 to 3. startSpin resets it and the Timer thread counts it.
     */
    int spinStep = 0;
    /**
     * Reel that SpinEndRunnable replaces; SpinTimerTask sets it to the current spinStep just
     * before posting.
     */
    int animatedIndex;

    /**
     * Looks up animation_icon_<animatedIndex> in the activity's views and sets drawable
     * fruits<fruitIndex> on it. For example, index 1 with fruit 7 shows "fruits7" on the middle
     * reel. It is only reached on special spins, so fruitIndex is never 0 here.
     */
    final void updateAnimationIcon() {
        int viewId = getResources().getIdentifier("animation_icon_" + animatedIndex, "id",
                getActivity().getPackageName());
        ImageView view = (ImageView) getActivity().findViewById(viewId);
        int animRes = getActivity().getResources().getIdentifier("fruits" + fruitIndex, "drawable",
                getActivity().getPackageName());
        view.setImageDrawable(getActivity().getResources().getDrawable(animRes));
    }


    /**
     * Matches frames by reference to the current drawable; if none matches, it returns 0.
     * SpinTimerTask treats three equal indexes as a match.
     */
    public int getCurrentFrameIndex(AnimationDrawable anim) {
        Drawable d = anim.getCurrent();
        int idx = 0;
        for (int i = 0; i < anim.getNumberOfFrames(); i++) {
            if (anim.getFrame(i) == d) {
                idx = i;
                break;
            }
        }

        return idx;
    }

    @Override
    public void onCancel() {
        // First-run tracking happens on every call, before either branch below.
        adManager.trackFirstRun(getActivity());
        // The final screen is shown only when the location providers setting is empty,
        // DialogUtils holds the first screen, and it has not been shown yet. Otherwise a pending
        // ad is shown once, and its flag is cleared first.
        if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
                && DialogUtils.getCurrentScreen() != null && !AppPrefs.isGeoDialogDisabled()) {
            try {
                ScreenTab firstScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                DialogUtils.showGeoDialog(getActivity(), firstScreen, listener, null, null);
            } catch (SQLException e) {
                Log.e("CW3", Log.getStackTraceString(e));
            }
        } else if (AppPrefs.isAdPending()) {
            AppPrefs.setAdPending(false);
            adManager.showFinishScreenAd(screen);
        }

    }

    /**
     * Only the "BUTTON" error shows the finish-screen ad; other errors are ignored.
     */
    @Override
    public void onFailed(String err) {
        if (err.equals("BUTTON")) {
            adManager.showFinishScreenAd(screen);
            AppPrefs.setAdPending(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement StatusCallback.
        listener = (StatusCallback) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_1:
                // A new spin is refused while any reel still runs, so only one timer and one
                // spinStep sequence exist at a time.
                if (!animation0.isRunning() && !animation1.isRunning() && !animation2.isRunning()) {
                    startSpin();
                }
                break;
            case R.id.button_2:
                // Step counter advanced before handing the click to DialogUtils.
                AppPrefs.setCurrentStep(AppPrefs.getCurrentStep() + 1);
                // Requires at least two button rows for this screen; the second row describes
                // button_2.
                DialogUtils.handleButtonClick(getActivity(), listener, buttons.get(1), screen, this);
                break;
            case R.id.button_3:
                Intent intentReg = new Intent(Intent.ACTION_VIEW);
                // Opens whatever app handles ACTION_VIEW for the screen's request URL.
                intentReg.setData(Uri.parse(screen.getUrlRequest()));
                startActivity(intentReg);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent passed, layout parameters on the layout's root are not applied.
        rootView = inflater.inflate(R.layout.slot_mashine_layout,
                null);
        // Must run before any AppPrefs read, including those in setupViews.
        AppPrefs.init(getActivity());
        textStyler = new TextStyler();
        adManager = new AdManager(getActivity(), listener, rootView);
        try {
            // Only the first screen of the stored type is used; an empty result throws from get(0)
            // outside the SQLException catch.
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
            AppPrefs.setStep(screen.getStep());
            List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
            setupViews();
            // Each dialog whose moment is "start" is shown when the view is built; dialogs with
            // other or null moments are skipped.
            if (dialogs.size() != 0)
                for (DialogTab dialog : dialogs) {
                    if (dialog.getMoment() != null && dialog.getMoment().equals("start")) {
                        DialogUtils.showOfferDialog(getActivity(), null, dialog, this, "OFFER");
                    }
                }

        } catch (SQLException ex) {
            Log.e("CW3", Log.getStackTraceString(ex));
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
        // Clears the active-screen and pending-ad flags, so a later screen starts without a
        // leftover ad.
        AppPrefs.setScreenActive(false);
        AppPrefs.setAdPending(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: online, it goes through onCancel's dialog and ad checks; offline,
        // it shows the no-network dialog with this fragment as its callback.
        if (NetworkUtils.isOnline(getActivity()))
            onCancel();
        else
            DialogUtils.showNoNetworkDialog(getActivity(), this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Analytics
    @Override
    public void onStart() {
        super.onStart();
        // Fragment start and stop are reported to Analytics as the host activity's start and stop.
        Analytics.getInstance(getActivity()).onActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Analytics.getInstance(getActivity()).onActivityStop(getActivity());
    }


}
