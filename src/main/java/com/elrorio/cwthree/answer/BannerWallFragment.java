/*
 * Builds a wall of banner ads with form text and buttons from the database row for the stored
 * screen type. onCreateView counts the first display of each visit in AppPrefs and sends a
 * numbered analytics event, then populateScreen styles the view, loads the banner slots and adds
 * disabled buttons. onCancel runs on each online resume and enables button_1 once the location
 * check passes, with no download requirement. A click sends a matching numbered event, advances
 * the stored step and hands off to DialogUtils, and onDestroy destroys the same banner slots that
 * were loaded.
 */
package com.elrorio.cwthree.answer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AdManager;
import com.elrorio.cwthree.utils.AdParamsBuilder;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.NetworkUtils;
import com.elrorio.cwthree.utils.DialogUtils;
import com.elrorio.cwthree.utils.TextStyler;
import com.elrorio.cwthree.vies.CirclePageIndicator;
import com.mellerel.ads.analytics.Analytics;
import com.mellerel.ads.banners.widget.BannerView;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;
import java.util.List;

public class BannerWallFragment extends Fragment implements View.OnClickListener,
		BannerCallback, LoadCallback {

	/**
	 * Loaded only when the screen lacks an icon, title, description or background; only the
	 * background fallback reads it here.
	 */
	private GlobalOptionsTab globalOptions;
	private ScreenTab screen;
	/**
	 * onCancel and onClick read index 0 without a size check, so they need at least one button
	 * row.
	 */
	private List<ButtonTab> buttons;

	private View rootView;
	private TextStyler textStyler;
	private AdManager adManager;

	/**
	 * Number of banner slots loaded, kept so onDestroy destroys exactly those.
	 */
	private int bannerCount;

	private StatusCallback host;

	/**
	 * Same indicator and ad start as the app wall, then background, form text, banners and
	 * buttons; no header is styled here.
	 */
	private void populateScreen() {

		CirclePageIndicator mIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.circlePageIndicator);
		if (AppPrefs.isIndicatorVisible()) {
			mIndicator.setMax(AppPrefs.getStepCount());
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

		adManager.loadBanner(getActivity());
		adManager.showStartScreenAd(screen);

		TextView _formTitle = (TextView) rootView
				.findViewById(R.id.form_title);
		TextView _formDescription = (TextView) rootView
				.findViewById(R.id.form_description);

		try {
			// get(0) needs at least one screen of the stored type; an empty result throws
			// IndexOutOfBoundsException, which is not caught.
			screen = HelperFactory.getHelper().getScreenDao()
					.getScreensType(AppPrefs.getScreenType()).get(0);

			// HEADER | Using Global Options
			if (screen.getIcon() == null || screen.getTitle() == null
					|| screen.getDescription() == null
					|| screen.getBackground() == null) {
				globalOptions = HelperFactory.getHelper()
						.getGlobalOptionsDao().getAllGlobalOptions().get(0);
			}

			// BACKGROUND
			if (screen.getBackground() != null) {
				rootView.setBackgroundColor(Color.parseColor(screen
						.getBackground()));
			} else {
				rootView.setBackgroundColor(Color
						.parseColor(globalOptions.getBackground()));
			}

			// FORM TITLE
			if (screen.getFormTitle() != null) {
				List<TextOptionsTab> textOptions = HelperFactory.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(screen.getFormTitle().getId());

				textStyler.applyTextOptions(rootView.getContext(), _formTitle, textOptions.get(0));
			} else {
				_formTitle.setVisibility(View.GONE);
			}

			// FORM DESCRIPTION
			if (screen.getFormDescription() != null) {
				List<TextOptionsTab> textOptions = HelperFactory.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(screen.getFormDescription().getId());
				textStyler.applyTextOptions(rootView.getContext(), _formDescription,
						textOptions.get(0));
			} else {
				_formDescription.setVisibility(View.GONE);
			}

			// BANNER COUNT, if screen don't use, set 5 by default
			bannerCount = screen.getCountBanner() != 0 ? screen.getCountBanner()
					: 5;
			for (int i = 0; i < bannerCount; i++) {
				int bannerID = getResources().getIdentifier("banner" + (i + 1), "id",
						rootView.getContext().getPackageName());
				BannerView bannerView = (BannerView) rootView
						.findViewById(bannerID);
				bannerView.setVisibility(View.VISIBLE);
				bannerView.loadAd(AdParamsBuilder.buildParamsDefault(getActivity()));
			}

			buttons = HelperFactory.getHelper().getButtonDao()
					.getButtonsScreen(screen.getId());

			// Rows map by position to button_1, button_2 and so on; each starts disabled and grey,
			// and only button_1 is enabled later.
			for (int i = 0; i < buttons.size(); i++) {
				int buttonID = getResources().getIdentifier("button_" + (i + 1),
						"id", rootView.getContext().getPackageName());
				Button button = (Button) rootView.findViewById(buttonID);
				button.setEnabled(false);
				button.setOnClickListener(this);
				button.setVisibility(View.VISIBLE);

				ButtonTab currentButton = buttons.get(i);

				textStyler.applyButtonOptions(rootView.getContext(), button, currentButton);
				
				GradientDrawable shape = new GradientDrawable();
				if (currentButton.getRadius() != 0) {
					shape.setCornerRadius(currentButton.getRadius());
				}

				if (currentButton.getColor() != null) {
					shape.setColor(Color.parseColor("#CCCCCC")); // Desactived color
				}

				button.setBackgroundDrawable(shape);
			}

		} catch (SQLException e) {
			Log.e("CW3", Log.getStackTraceString(e));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; AppPrefs.init must precede every preference read below.
		rootView = inflater.inflate(R.layout.banner_wall, null);

		AppPrefs.init(getActivity());
		textStyler = new TextStyler();
		adManager = new AdManager(getActivity(), host, rootView);

		try {
			screen = HelperFactory.getHelper().getScreenDao()
					.getScreensType(AppPrefs.getScreenType()).get(0);
			AppPrefs.setStep(screen.getStep());

			// The flag makes the counter and DISPLAY event fire once per visit even if the view is
			// rebuilt; this class never clears it, AppWallFragment.onDestroy does. Example: the
			// third counted display sends DISPLAY_SCREEN_BANNER_WALL_3.
			if (AppPrefs.isScreenCounted() == false) {
				AppPrefs.setBannerWallCount(AppPrefs.getBannerWallCount() + 1);
				
				AppPrefs.setScreenCounted(true);
				Analytics.getInstance(getActivity()).sendNamedEvent("DISPLAY_SCREEN_BANNER_WALL_" + AppPrefs.getBannerWallCount(), AnalyticsParams.buildParams(getActivity()));
			
			}
			List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao()
					.getDialogsScreen(screen.getId());

			populateScreen();

			// Only "start" dialogs open here, after populateScreen has built the views.
			if (dialogs.size() != 0) {
				for (DialogTab dialog : dialogs) {
					if (dialog.getMoment() != null) {
						if (dialog.getMoment().equals("start")) {
							DialogUtils.showOfferDialog(getActivity(), null, dialog, this, "OFFER");
						}
					}
				}
			}

		} catch (SQLException e) {
			Log.e("CW3", Log.getStackTraceString(e));
		}

		return rootView;
	}

	/**
	 * Unlocks button_1 and shows a pending finish ad, or shows the geo dialog for the first screen
	 * in the table.
	 */
	@Override
	public void onCancel() {
		adManager.trackFirstRun(getActivity());

		String provider = Settings.Secure.getString(rootView.getContext().getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

		// Same rule as AppWallFragment. A wall of banners needs no downloads, so button_1 unlocks
		// here, as on an app wall that needs none.
		if (!TextUtils.isEmpty(provider) || DialogUtils.getCurrentScreen() == null || AppPrefs.isGeoDialogDisabled()) {
			// Looked up by its id constant; onClick never disables it, so it stays clickable for
			// repeat taps.
			Button button = (Button) rootView.findViewById(R.id.button_1);
			button.setEnabled(true);
			textStyler.applyButtonOptions(rootView.getContext(), button, buttons.get(0));
			if (AppPrefs.isAdPending()) {
				AppPrefs.setAdPending(false);
				adManager.showFinishScreenAd(screen);
			}
		} else {
			try {
				ScreenTab firstScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
				
				DialogUtils.showGeoDialog(getActivity(), firstScreen, host, null, null);
			} catch (SQLException e) {
				Log.e("CW3", Log.getStackTraceString(e));
			}
		}
	}

	@Override
	public void onFailed(String msg) {
		// Only "BUTTON" shows the finish ad and clears the pending flag; a null msg throws
		// NullPointerException.
		if (msg.equals("BUTTON")) {
			adManager.showFinishScreenAd(screen);
			AppPrefs.setAdPending(false);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement StatusCallback.
		host = (StatusCallback) activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_1: {
			Log.d("CW3", "Button Click");
			
			// Suffix is the display counter, so DISPLAY and CLICK events from one visit share a
			// number.
			Analytics.getInstance(getActivity()).sendNamedEvent("CLICK_BUTTON_BANNER_WALL_" + AppPrefs.getBannerWallCount(), AnalyticsParams.buildParams(getActivity()));
			
			AppPrefs.setCurrentStep(AppPrefs.getCurrentStep() + 1);
			DialogUtils.handleButtonClick(getActivity(), host, buttons.get(0), screen, this);
			break;
		}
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the ad-pending flag so a later screen does not show this wall's finish ad.
		AppPrefs.setAdPending(false);
		adManager.releaseBanner();

		// Recomputes banner1 to bannerN from bannerCount so each loaded BannerView is destroyed.
		for (int i = 0; i < bannerCount; i++) {
			int bannerID = getResources().getIdentifier("banner" + (i + 1), "id",
					rootView.getContext().getPackageName());
			BannerView bannerView = (BannerView) rootView.findViewById(bannerID);
			bannerView.destroy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Offline, the no-network dialog receives this fragment as its callback instead of
		// onCancel running.
		if (NetworkUtils.isOnline(getActivity())) {
			onCancel();
		} else {
			DialogUtils.showNoNetworkDialog(getActivity(),this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
