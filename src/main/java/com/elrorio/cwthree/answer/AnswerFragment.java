/*
 * Builds one answer step from the config database and stores the user's typed answers.
 * onCreateView finds the screen row for the stored screen type, records its step, and asks
 * AdManager for the start ad. It then styles the indicator, title and description, and adds one
 * label and field pair per input row. onClick saves the answers, advances the current step, and
 * hands the first button row to DialogUtils.handleButtonClick with this fragment as the
 * LoadCallback. onCancel and onFailed then decide whether the finish-screen ad is shown, and
 * onResume reruns that check.
 */
package com.elrorio.cwthree.answer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorio.cwthree.callbacks.LoadCallback;
import com.elrorio.cwthree.callbacks.StatusCallback;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.InputTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AdManager;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.DialogUtils;
import com.elrorio.cwthree.utils.TextStyler;
import com.elrorio.cwthree.vies.CirclePageIndicator;
import com.mellerel.ads.analytics.Analytics;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer step: the progress indicator, the styled title and description, one field per
 * configured input under its styled label. button_1 keeps each answer under its input's key and
 * goes on like the other steps.
 */
public class AnswerFragment extends Fragment implements View.OnClickListener, LoadCallback {

    /**
     * Set in onAttach and cleared in onDestroy, so it is null once the fragment is destroyed.
     */
    private StatusCallback host;
    private AdManager adManager;
    private ScreenTab screen;
    private List<ButtonTab> buttons;
    /**
     * inputs and fields are parallel lists: both are appended together in onCreateView, so index i
     * of one matches index i of the other, and onClick relies on that pairing.
     */
    private final List<InputTab> inputs = new ArrayList<InputTab>();
    private final List<EditText> fields = new ArrayList<EditText>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the hosting activity does not implement StatusCallback.
        host = (StatusCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppPrefs.init(getActivity());
        View rootView = inflater.inflate(R.layout.answer_layout, null);
        // AdManager gets the root view and host before the screen is known; the screen is passed
        // later to each show call.
        adManager = new AdManager(getActivity(), host, rootView);
        TextStyler textStyler = new TextStyler();
        LinearLayout form = (LinearLayout) rootView.findViewById(R.id.inputs);
        try {
            // Expects at least one screen row for the stored screen type, because get(0) throws on
            // an empty list.
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
            AppPrefs.setStep(screen.getStep());
            adManager.showStartScreenAd(screen);
            CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
            // Shown only when the indicator is on both globally and for this screen. For example,
            // 5 steps with current step 2 give setMax(5) and setCurrentItem(2).
            if (AppPrefs.isIndicatorVisible() && screen.isProgressStepVisible()) {
                indicator.setMax(AppPrefs.getStepCount());
                indicator.setCurrentItem(AppPrefs.getCurrentStep());
                // Colours are optional. An empty or null string keeps the indicator's default;
                // otherwise Color.parseColor must accept it, for example #RRGGBB, or it throws
                // IllegalArgumentException.
                if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor()))
                    indicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
                if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor()))
                    indicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
                indicator.setVisibility(View.VISIBLE);
            } else indicator.setVisibility(View.GONE);
            // Title and description are optional, and each is styled from the first text-options
            // row for its id.
            if (screen.getTitle() != null) {
                textStyler.applyTextOptions(getActivity(), (TextView) rootView.findViewById(R.id.title), HelperFactory
                        .getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId()).get(0));
            }
            if (screen.getDescription() != null) {
                textStyler.applyTextOptions(getActivity(), (TextView) rootView.findViewById(R.id.description), HelperFactory
                        .getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId()).get(0));
            }
            // Each input adds its label and then its field, so the form shows them in query order
            // as label, field, label, field.
            for (InputTab input : HelperFactory.getHelper().getInputDao().getInputsScreen(screen.getId())) {
                TextView label = new TextView(getActivity());
                textStyler.applyTextOptions(getActivity(), label, HelperFactory.getHelper().getTextOptionsDao()
                        .getTextOptionsID(input.getDescription().getId()).get(0));
                EditText field = new EditText(getActivity());
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.WHITE);
                // Each field gets a white box with a 2-pixel gray border and the corner radius
                // from its input row.
                background.setStroke(2, Color.GRAY);
                background.setCornerRadius(input.getRadius());
                field.setBackgroundDrawable(background);
                form.addView(label);
                form.addView(field);
                inputs.add(input);
                fields.add(field);
            }
            // Only the first button row is used, so the screen needs at least one or get(0)
            // throws.
            buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
            Button next = (Button) rootView.findViewById(R.id.button_1);
            textStyler.applyButtonOptions(getActivity(), next, buttons.get(0));
            // The listener is set only if every lookup above succeeded; an SQLException leaves
            // button_1 without a listener.
            next.setOnClickListener(this);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Disabled at once so a second tap can't save the answers and advance the step twice.
        v.setEnabled(false);
        // Answers go to the private answers preferences file under each input's key; if two inputs
        // share a key, the later field's text wins.
        SharedPreferences.Editor answers = getActivity().getSharedPreferences("answers", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < inputs.size(); i++) {
            answers.putString(inputs.get(i).getKey(), fields.get(i).getText().toString());
        }
        // apply queues the disk write and returns without waiting for it to finish.
        answers.apply();
        // Advances the shared step counter that the next step's indicator reads, for example from
        // 2 to 3.
        AppPrefs.setCurrentStep(AppPrefs.getCurrentStep() + 1);
        // The fragment passes itself as the LoadCallback, so the handler can report back through
        // onCancel or onFailed.
        DialogUtils.handleButtonClick(getActivity(), host, buttons.get(0), screen, this);
    }

    @Override
    public void onCancel() {
        // The pending flag is cleared before the ad is shown, so a repeated call shows the finish
        // ad only once.
        if (AppPrefs.isAdPending()) {
            AppPrefs.setAdPending(false);
            adManager.showFinishScreenAd(screen);
        }
    }

    @Override
    public void onFailed(String reason) {
        // Only the BUTTON reason shows the finish ad and clears the flag; other reasons change
        // nothing, and a null reason throws NullPointerException here.
        if (reason.equals("BUTTON")) {
            adManager.showFinishScreenAd(screen);
            AppPrefs.setAdPending(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reusing onCancel means every resume shows the finish ad if one is still pending.
        onCancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The analytics start and stop calls follow the fragment's own onStart and onStop, and
        // report the host activity each time.
        Analytics.getInstance(getActivity()).onActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Analytics.getInstance(getActivity()).onActivityStop(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With host cleared, no later callback reaches the activity. releaseAds relies on
        // onCreateView having created adManager.
        host = null;
        adManager.releaseAds();
    }
}
