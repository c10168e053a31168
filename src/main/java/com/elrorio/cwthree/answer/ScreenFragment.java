package com.elrorio.cwthree.answer;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrorio.cwthree.callbacks.BannerCallback;
import com.elrorio.cwthree.callbacks.LoadCallback;
import com.elrorio.cwthree.callbacks.StatusCallback;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.elements.FaultTab;
import com.elrorio.cwthree.db.elements.GlobalOptionsTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.elements.TextOptionsTab;
import com.elrorio.cwthree.db.elements.TextsTab;
import com.elrorio.cwthree.db.elements.TimerTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AdManager;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.DeviceInfo;
import com.elrorio.cwthree.utils.NetworkUtils;
import com.elrorio.cwthree.utils.DialogUtils;
import com.elrorio.cwthree.utils.TextStyler;
import com.elrorio.cwthree.vies.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellerel.ads.analytics.Analytics;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ScreenFragment extends Fragment implements View.OnClickListener, BannerCallback, LoadCallback {
    private StatusCallback host;
    private View rootView;
    private GlobalOptionsTab globalOptions;
    private TextStyler textStyler;
    AdManager adManager;
    private List<FaultTab> faults;
    private List<FaultTab> faults_show;
    private List<DialogTab> dialogs;
    Runnable progressRunnable;
    ScreenTab screen;
    Handler progressHandler;

    private List<ButtonTab> buttons;


    boolean timerActive = true;


    private void setupViews() throws SQLException {


        final CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);

        if (AppPrefs.isIndicatorVisible() && screen.isProgressStepVisible()) {
            indicator.setMax(AppPrefs.getStepCount());
            indicator.setCurrentItem(AppPrefs.getCurrentStep());

            if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor()))
                indicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
            if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor()))
                indicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));

            indicator.setVisibility(View.VISIBLE);
        } else indicator.setVisibility(View.GONE);

        adManager.loadBanner(getActivity());
        adManager.showStartScreenAd(screen);

        ImageView icon = (ImageView) rootView.findViewById(R.id.icon);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView description = (TextView) rootView.findViewById(R.id.description);
        ImageView iconLine = (ImageView) rootView.findViewById(R.id.icon_line);


        if (screen.getIcon() == null || screen.getTitle() == null || screen.getDescription() == null || screen.getBackground() == null)
            globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);


        //Устанавливаем фон
        if (screen.getBackground() != null) {
            rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
        } else {
            rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
        }

        //Устанавливаем картинку эмблему
        if (screen.getIcon() != null) {
            if ((screen.getIcon().indexOf("http://") == 0) || (screen.getIcon().indexOf("https://") == 0)) {
                ImageLoader.getInstance().displayImage(screen.getIcon(), icon, IMAGE_OPTIONS);

            } else {
                Resources res = getResources();
                icon.setImageDrawable(res.getDrawable(res.getIdentifier(screen.getIcon(), "drawable", rootView.getContext().getPackageName())));
            }
        }
        if (screen.getIconLine() != null) {

            if ((screen.getIconLine().indexOf("http://") == 0) || (screen.getIconLine().indexOf("https://") == 0)) {
                ImageLoader.getInstance().displayImage(screen.getIconLine(), iconLine, IMAGE_OPTIONS);
            } else {
                iconLine.setImageDrawable(getResources().getDrawable(R.drawable.poloska));
            }
        }

        //устанавливаем стили к тексту тему и описание канала

                TextOptionsTab optionsTab;
                if (screen.getTitle() != null) {
                    optionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId()).get(0);
                    textStyler.applyTextOptions(rootView.getContext(),title,optionsTab);
                } else {
                    optionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId()).get(0);
                    textStyler.applyTextOptions(rootView.getContext(),title,optionsTab);
                }
                if (screen.getDescription() != null) {
                    optionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId()).get(0);
                    textStyler.applyTextOptions(rootView.getContext(),description,optionsTab);
                } else {
                    optionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId()).get(0);
                    textStyler.applyTextOptions(rootView.getContext(),description,optionsTab);
                }

                description.setText(description.getText().toString().replace("<<INSERT DEVICE>>",DeviceInfo.getDeviceName().toUpperCase()));

        dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());

        buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());

        //устанавливаем свойства кнопкам
        for (int i = 0; i < buttons.size(); i++) {
            Button b = (Button) rootView.findViewById(getResources().getIdentifier("button_" + (i + 1), "id", rootView.getContext().getPackageName()));
            b.setOnClickListener(this);
            b.setVisibility(View.VISIBLE);

            textStyler.applyButtonOptions(rootView.getContext(), b, buttons.get(i));
        }
    }

    private void showFaultButton(int i, ImageView icon, Button b, FaultTab currentFault) {
        faults_show.add(faults.get(i));
        icon.setImageDrawable(getResources().getDrawable(R.drawable.warning));
        b.setVisibility(View.VISIBLE);
        GradientDrawable buttonColor = new GradientDrawable();
        buttonColor.setCornerRadius(5);
        buttonColor.setColor(Color.parseColor("#ffc61a"));
        b.setBackgroundDrawable(buttonColor);

        b.setOnClickListener(new FaultOfferClickListener(this, currentFault, dialogs.get(i)));
    }

    private void startTimer(TimerTab currentTimer) throws SQLException {


        List<TextsTab> textsTimer = HelperFactory.getHelper().getTextsDao().getTextTimer(currentTimer.getId());

        TextView title = (TextView) rootView.findViewById(R.id.TitleProgressBr);
        title.setText(currentTimer.getTitleTimer());
        title.setTextSize(currentTimer.getTextSizeTitle());

        TextView description = (TextView) rootView.findViewById(R.id.DescriptionProgressBr);
        description.setTextSize(currentTimer.getTextsSizeTimer());

        final TextView percentText = (TextView) rootView.findViewById(R.id.text_progress);
        final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        progressBar.setMax(currentTimer.getSecond());

        if (currentTimer.getTextColor() != null){
            title.setTextColor(Color.parseColor(currentTimer.getTextColor()));
            description.setTextColor(Color.parseColor(currentTimer.getTextColor()));
            percentText.setTextColor(Color.parseColor(currentTimer.getTextColor()));
        }

        final int stepText = currentTimer.getSecond() / textsTimer.size();


        progressHandler = new Handler();

        progressRunnable = new ProgressTicker(this, progressBar, percentText, textsTimer, stepText, description);

        progressHandler.postAtTime(progressRunnable, 10);
    }



    private void loadTimer() throws SQLException {
        // A screen without a timer, or whose timer row is missing, shows its faults at once.
        TimerTab currentTimer = screen.getTimer() == null ? null : HelperFactory.getHelper().getTimerDAO().queryForId(screen.getTimer().getId());




        if (currentTimer != null) {
            timerActive = true;
            startTimer(currentTimer);
        } else {
            showFaults();
        }

    }

     final void showFaults() throws SQLException {
        rootView.findViewById(R.id.container_timer).setVisibility(View.GONE);
        faults_show = new ArrayList<FaultTab>();
        faults = HelperFactory.getHelper().getFaultDao().getFailScreen(screen.getId());
        for (int i = 0; i < faults.size(); i++) {
            FaultTab currentFault = faults.get(i);
            LinearLayout line = ((LinearLayout) rootView.findViewById(getResources().getIdentifier("fault_container_" + (i + 1), "id", rootView.getContext().getPackageName())));
            line.setVisibility(View.VISIBLE);
            TextView titleFail = (TextView) rootView.findViewById(getResources().getIdentifier("fail_text_" + (i + 1), "id", rootView.getContext().getPackageName()));

            textStyler.applyFaultTitle(getActivity(),titleFail,currentFault);

            if (currentFault.getDescription() != null) {
                TextView descriptionText = (TextView) rootView.findViewById(getResources().getIdentifier("fail_description_" + (i + 1), "id", rootView.getContext().getPackageName()));
                descriptionText.setVisibility(View.VISIBLE);

                textStyler.applyFaultDescription(getActivity(),descriptionText,currentFault);
            }

            if (currentFault.isRating()) {
                rootView.findViewById(getResources().getIdentifier("fail_rating_" + (i + 1), "id", rootView.getContext().getPackageName())).setVisibility(View.VISIBLE);
            }

            ImageView icon = (ImageView) rootView.findViewById(getResources().getIdentifier("fail_icon_" + (i + 1), "id", rootView.getContext().getPackageName()));
            if (currentFault.getIcon() != null && (currentFault.getIcon().indexOf("http://") == 0 || currentFault.getIcon().indexOf("https://") == 0)) {
                ImageLoader.getInstance().displayImage(currentFault.getIcon(), icon, IMAGE_OPTIONS);
            } else {
                Resources res = getResources();
                icon.setImageDrawable(res.getDrawable(R.drawable.valid_icon));

            }
            Button b = (Button) rootView.findViewById(getResources().getIdentifier("fail_button_" + (i + 1), "id", rootView.getContext().getPackageName()));

            //устанавливаем иконку кнопке

            if (currentFault.getIconButton() != null) {

                Resources res = getResources();
                b.setBackgroundDrawable(res.getDrawable(res.getIdentifier(currentFault.getIconButton(), "drawable", rootView.getContext().getPackageName())));
            }





            if (screen.getTypeFault().equals("TEXT_FAULT")) {
                faults_show.add(faults.get(i));
                icon.setVisibility(View.GONE);
                b.setVisibility(View.GONE);

            } else {

                if (currentFault.getOfferPackage() != null) {

                    if (!DialogUtils.isPackageInstalled(getActivity(), currentFault.getOfferPackage())) {
                        showFaultButton(i, icon, b, currentFault);
                    }
                } else {
                    if (!currentFault.isCheck()) {
                        showFaultButton(i, icon, b, currentFault);
                    }

                }
            }
        }
    }

    /**
     * Загружаем ошибки с сервака
     */
    private void loadFaultsFromServer() {
        new FaultLoadTask(this).execute();
    }



    @Override
    public void onCancel() {
        adManager.trackFirstRun(getActivity());
        final String locationProviders = Settings.Secure.getString(rootView.getContext().getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (!TextUtils.isEmpty(locationProviders) || DialogUtils.getCurrentScreen() == null || AppPrefs.isGeoDialogDisabled()) {
            if (progressRunnable != null && progressHandler != null) {
                timerActive = true;
                progressRunnable.run();
            }
            if (AppPrefs.isAdPending()) {
                AppPrefs.setAdPending(false);
                adManager.showFinishScreenAd(screen);
            }
        } else
            try {
                ScreenTab firstScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                DialogUtils.showGeoDialog(getActivity(), firstScreen, host, null, null);

            } catch (SQLException e) {
                Log.e("CW3", Log.getStackTraceString(e));
            }
    }

    @Override
    public void onFailed(String moment) {

        try {
            if (moment.equals("BUTTON")) {
                adManager.showFinishScreenAd(screen);
            } else this.loadTimer();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (StatusCallback) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_1:
                // Before the faults are shown there is nothing to fix yet.
                if (faults_show == null)
                    break;

                for (int i = faults_show.size() - 1; i >= 0; i--) {
                    try {
                        dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(faults_show.get(i).getScreenTab().getId());
                        // A fault's dialog has the fault's own index, as on its fix button.
                        DialogUtils.showOfferDialog(getActivity(), faults_show.get(i).getOfferUrl(), dialogs.get(faults.indexOf(faults_show.get(i))), this, "OFFER");
                    } catch (SQLException e) {
                        Log.e("CW3", Log.getStackTraceString(e));
                    }
                }

                AppPrefs.setCurrentStep(AppPrefs.getCurrentStep() + 1);
                v.setEnabled(false);
                break;

            case R.id.button_2:
                v.setEnabled(false);
                AppPrefs.setCurrentStep(AppPrefs.getCurrentStep() + 1);
                DialogUtils.handleButtonClick(getActivity(), host, buttons.get(1), screen, this);
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.check_layout, null);
        AppPrefs.init(getActivity());
        textStyler = new TextStyler();
        adManager = new AdManager(getActivity(), host, rootView);
        try {
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);

            AppPrefs.setStep(screen.getStep());

            dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());

            setupViews();

            //Загружаем ошибки с сервака
            this.loadFaultsFromServer();

            if (dialogs.size() != 0) {
                for (DialogTab dialogTab : dialogs) {
                    if (dialogTab.getMoment() != null && (dialogTab.getMoment().equals("start"))) {
                        //запускаем стартовый диалог оффера
                        DialogUtils.showOfferDialog(getActivity(), null, dialogTab, this, "OFFER");
                    }
                }
            } else this.loadTimer();

        } catch (SQLException e) {
            Log.e("CW3", Log.getStackTraceString(e));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.setGeoDialogDisabled(false);
        adManager.releaseBanner();
        host = null;
        timerActive = false;
        AppPrefs.setAdPending(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        timerActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtils.isOnline(getActivity())) onCancel();
        else DialogUtils.showNoNetworkDialog(getActivity(), this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
