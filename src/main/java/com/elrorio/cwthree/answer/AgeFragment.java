/*
 * Shows the age screen and saves the user's gender and birth year into AppPrefs before handing the
 * first button row's action to DialogUtils. onCreateView loads the ScreenTab for the stored screen
 * type, records its step, sends a one-time display event, builds the views in initViews and opens
 * any dialog whose moment is "start". Each onResume either runs onCancel, which handles first-run
 * tracking, the location dialog or a pending finish-screen ad, or shows the no-network dialog. Ad
 * and dialog flags live in AppPrefs and are reset in onDestroy.
 */
package com.elrorio.cwthree.answer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elrorio.cwthree.analytics.AnalyticsParams;
import com.elrorio.cwthree.callbacks.BannerCallback;
import com.elrorio.cwthree.callbacks.LoadCallback;
import com.elrorio.cwthree.callbacks.StatusCallback;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.elements.GlobalOptionsTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.elements.TextOptionsTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AdManager;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.NetworkUtils;
import com.elrorio.cwthree.utils.DialogUtils;
import com.elrorio.cwthree.utils.TextStyler;
import com.elrorio.cwthree.vies.CirclePageIndicator;
import com.mellerel.ads.analytics.Analytics;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;
import java.util.List;

/**
 * On the age screen the user picks a gender and a birth year, then the first button row's action
 * runs through DialogUtils.
 */
public class AgeFragment extends Fragment implements View.OnClickListener, BannerCallback, LoadCallback {

	private View rootView;
	private AdManager adManager;
	private List<ButtonTab> buttons;
	private Spinner yearSpinner;
	private GlobalOptionsTab globalOptions;
	private ScreenTab screen;
	/**
	 * Filled by initViews and read by onClick, which takes the entry at the picker value or
	 * spinner position.
	 */
	private String[] years;
	private NumberPicker yearPicker;
	private TextStyler textStyler;
	/**
	 * Null until a gender button is pressed, then true for male and false for female; button_1
	 * won't continue while it is null.
	 */
	private Boolean male=null;
	/**
	 * Set in onAttach from the host activity, which must implement StatusCallback or the cast
	 * throws ClassCastException.
	 */
	private StatusCallback activityCallback;

	/**
	 * Needs rootView, screen, adManager and textStyler set first, as onCreateView does; builds the
	 * step indicator, ads, year chooser, header, background and buttons, and stops at the first
	 * SQLException, which it logs.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initViews() {

		CirclePageIndicator circlePageIndicator=((CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator));
		// The indicator shows the stored current step out of the stored step count; a fill or page
		// colour is applied only when set and must be a string Color.parseColor accepts.
		if(AppPrefs.isIndicatorVisible()){
			circlePageIndicator.setMax(AppPrefs.getStepCount());
			circlePageIndicator.setCurrentItem(AppPrefs.getCurrentStep());
			if(!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor())){
				circlePageIndicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
			}
			if(!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor())){
				circlePageIndicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
			}
			circlePageIndicator.setVisibility(View.VISIBLE);
		}else{
			circlePageIndicator.setVisibility(View.GONE);
		}

		adManager.loadBanner(getActivity());
		adManager.showStartScreenAd(screen);

		ImageView icon=(ImageView) rootView.findViewById(R.id.icon);
		TextView title=(TextView) rootView.findViewById(R.id.title);
		TextView description=(TextView) rootView.findViewById(R.id.description);
		LinearLayout card= (LinearLayout) rootView.findViewById(R.id.header);

		// Years from 1960 on, with one blank entry that stands for "no year chosen"
		int year=0;
		int initialIndex=0;
		years = new String[57];
		// From API 11 a NumberPicker is used with the blank at index 39, so it opens between 1998
		// and 1999: indexes 0 to 38 hold 1960 to 1998 and 40 to 56 hold 1999 to 2015.
		if (Build.VERSION.SDK_INT > 10) {
			for (int i = 0; i < years.length; i++) {
				if (i == 39) {
					years[i]= " ";
				} else {
					years[i] = Integer.toString((year+1960));
					year++;
				}
			}

			initialIndex = 39;

			yearPicker = (NumberPicker) rootView.findViewById(R.id.pickerdate);
			yearPicker.setVisibility(View.VISIBLE);
			yearPicker.setMaxValue(years.length-1);
			yearPicker.setMinValue(0);
			yearPicker.setValue(initialIndex);
			// Blocking descendant focus keeps the picker's text field from taking focus and
			// opening the keyboard.
			yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			yearPicker.setDisplayedValues(years);

		} else {

			// Older versions use a Spinner with the blank first; index k holds 1959 + k, so 1 is
			// 1960 and 56 is 2015.
			for (int i = 0; i < years.length; i++) {
				if (i == 0) {
					years[i]= " ";
				} else {
					years[i] = Integer.toString((year+1960));
					year++;
				}
			}

			ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item, years);
			yearSpinner = (Spinner) rootView.findViewById(R.id.spinner);
			yearSpinner.setAdapter(yearAdapter);
			yearSpinner.setVisibility(View.VISIBLE);
		}

		try {

			// Global options are loaded only when some screen field is missing. Each fallback
			// below, the background's too, reads globalOptions and relies on this.
			if (screen.getIcon() != null && screen.getTitle() != null && screen.getDescription() != null && screen.getBackground() != null) {
			} else {
				globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
			}

			if (screen.isDisplayHeader()) {
				if (screen.getTitle() != null) {
					// Each header field uses the screen's own text options when set, else the
					// global ones; the lookup takes the first match and throws
					// IndexOutOfBoundsException if there is none.
					TextOptionsTab textOptions=HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId()).get(0);
					textStyler.applyTextOptions(rootView.getContext(),title,textOptions);
				} else {
					TextOptionsTab textOptions=HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId()).get(0);
					textStyler.applyTextOptions(rootView.getContext(),title,textOptions);
				}
				// The placeholder is swapped after styling, so it is replaced in the text the
				// styler left on the view.
				title.setText(title.getText().toString()
						.replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));

				if (screen.getDescription() != null) {
					TextOptionsTab textOptions=HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId()).get(0);
					textStyler.applyTextOptions(rootView.getContext(),description,textOptions);
				} else {
					TextOptionsTab textOptions=HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId()).get(0);
					textStyler.applyTextOptions(rootView.getContext(),description,textOptions);
				}
			} else {
				card.setVisibility(View.GONE);
			}


			// The colour string must be one Color.parseColor accepts, else it throws
			// IllegalArgumentException, which the SQLException catch does not handle.
			if (screen.getBackground() != null) {
				rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
			} else {
				rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));

			}

			// Button rows map by order to views named button_1, button_2 and so on; the layout
			// needs one such view per row or findViewById returns null.
			buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
			for (int i = 0; i < buttons.size(); i++) {
				int id = getResources().getIdentifier("button_" + (i + 1), "id",
						rootView.getContext().getPackageName());
				Button btn = (Button) rootView.findViewById(id);
				btn.setOnClickListener(this);
				textStyler.applyButtonOptions(getActivity(),btn,buttons.get(i));
			}
			// Both gender buttons take the first row's font from assets/fonts, so the screen needs
			// at least one button row.
			Button btnMale = (Button) rootView.findViewById(R.id.button_male);
			btnMale.setOnClickListener(this);
			btnMale.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + buttons.get(0).getFont()));
			Button btnFemale = (Button) rootView.findViewById(R.id.button_female);
			btnFemale.setOnClickListener(this);
			btnFemale.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + buttons.get(0).getFont()));

		}catch (SQLException e) {
			Log.e("CW3", Log.getStackTraceString(e));
		}
	}

	@Override
	public void onCancel(){
		adManager.trackFirstRun(getActivity());

		// An empty list of allowed location providers means location is off; the geo dialog then
		// opens for the first screen unless no current screen is set or the dialog has been
		// disabled.
		String locationProviders = Settings.Secure.getString(rootView.getContext().getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (TextUtils.isEmpty(locationProviders)
				&&DialogUtils.getCurrentScreen()!=null
				&& !AppPrefs.isGeoDialogDisabled()) {
			try {
				ScreenTab firstScreen= HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
				DialogUtils.showGeoDialog(getActivity(), firstScreen, activityCallback, null, null);
			} catch (SQLException e) {
				Log.e("CW3", Log.getStackTraceString(e));
			}
		}else if(AppPrefs.isAdPending()){
			AppPrefs.setAdPending(false);
			adManager.showFinishScreenAd(screen);
		}
	}

	@Override
	public void onFailed(String networkId) {
		// Only a failure reported for "BUTTON" falls back to the finish-screen ad and clears the
		// pending flag; other ids are ignored.
		if(networkId.equals("BUTTON")){
			adManager.showFinishScreenAd(screen);
			AppPrefs.setAdPending(false);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activityCallback=(StatusCallback)activity;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		String dateselect;
		switch (v.getId()) {
			case R.id.button_male:
				// The pressed button gets the selected background and the other the unselected
				// one, so only one gender looks chosen.
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.floor_click));
				rootView.findViewById(R.id.button_female).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.floor_on_click));
				male=true;
				break;

			case R.id.button_female:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.floor_click));
				rootView.findViewById(R.id.button_male).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.floor_on_click));
				male=false;
				break;

			case R.id.button_1:

				if(male!=null){

					// The year comes from whichever chooser initViews built for this API level.
					if (Build.VERSION.SDK_INT > 10) {
						dateselect = years[yearPicker.getValue()];

					} else {
						dateselect = years[yearSpinner.getSelectedItemPosition()];
					}
					// The blank entry is rejected before parseInt, which would throw on it,
					// because the left side of && is checked first.
					if(!dateselect.equals(" ")&&Integer.parseInt(dateselect)<=2015) {
						// Birth year and gender are stored before the event is sent because
						// buildParams reads them from AppPrefs, so the event carries age and
						// gender.
						AppPrefs.setBirthYear(dateselect);
						AppPrefs.setCurrentStep(AppPrefs.getCurrentStep() + 1);

						if(!male){
							AppPrefs.setGender("female");
						}else {
							AppPrefs.setGender("male");
						}
						// Disabling the button stops a second tap from storing again and advancing
						// the step twice.
						v.setEnabled(false);
						Analytics.getInstance(getActivity()).sendNamedEvent("ENTERED_DATA_AGE", AnalyticsParams.buildParams(getActivity()));
						// The first button row decides what happens next, with this fragment
						// passed as the callback.
						DialogUtils.handleButtonClick(getActivity(),activityCallback,buttons.get(0),screen,this);
					}else{
						Toast.makeText(getActivity(),getString(R.string.incorrect_date),Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getActivity(),getString(R.string.select_gender),Toast.LENGTH_LONG).show();
				}
				break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The newer layout must hold the pickerdate view and the older one the spinner view that
		// initViews looks up.
		if (Build.VERSION.SDK_INT > 10) {
			rootView = inflater.inflate(R.layout.age_layout, null);
		} else {
			rootView = inflater.inflate(R.layout.age_layout_old_version, null);
		}

		// AppPrefs is initialised here, before the reads below and in initViews.
		AppPrefs.init(getActivity());

		adManager = new AdManager(getActivity(),activityCallback,rootView);

		textStyler=new TextStyler();
		try {
			// The first screen of the stored type is used; an empty result throws
			// IndexOutOfBoundsException, which is not caught.
			screen= HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
			AppPrefs.setStep(screen.getStep());
			// The tracked flag makes the display event go out once, not on every view creation.
			if(!AppPrefs.isAgeScreenTracked()) {
				AppPrefs.setAgeScreenTracked(true);
				Analytics.getInstance(getActivity()).sendNamedEvent("DISPLAY_SCREEN_AGE", AnalyticsParams.buildParams(getActivity()));
			}
			List<DialogTab> listDialogs=HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
			initViews();
			if(listDialogs.size()!=0){
				for(DialogTab dialog:listDialogs){
					// Only dialogs whose moment is "start" open here; a null moment is skipped.
					if(dialog.getMoment()!=null&&dialog.getMoment().equals("start")){
						DialogUtils.showOfferDialog(
								getActivity(),
								null,
								dialog,
								this,
								"OFFER");
					}
				}
			}

		} catch (SQLException e) {
			Log.e("CW3", Log.getStackTraceString(e));
		}
		return rootView;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		adManager.releaseBanner();
		// Resetting the shared flags keeps a disabled geo dialog or a pending ad from carrying
		// over to the next screen.
		AppPrefs.setGeoDialogDisabled(false);
		AppPrefs.setAdPending(false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume rechecks the network; when offline, the no-network dialog gets this fragment
		// as its callback.
		if(NetworkUtils.isOnline(getActivity())){
			onCancel();
		}else{
			DialogUtils.showNoNetworkDialog(
					getActivity(),
					this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics start and stop follow the fragment's visibility, paired through onStart and
		// onStop.
		Analytics.getInstance(getActivity()).onActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		Analytics.getInstance(getActivity()).onActivityStop(getActivity());
	}
}
