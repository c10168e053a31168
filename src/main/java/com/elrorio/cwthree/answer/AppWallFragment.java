/*
 * Builds one step of a multi-screen flow from database rows: it loads the screen whose type
 * matches AppPrefs.getScreenType(), then styles the indicator, header, background, form text and
 * buttons, with global options as fallback. onAttach must run first, since onCreateView passes
 * host to AdManager; onCreateView then stores the step, calls setupViews and opens every "start"
 * dialog. button_1 is created disabled, and onCancel enables it once the location check passes and
 * the required number of installs has been counted in AppPrefs. Step, download count, pending
 * package and ad-pending flag live in AppPrefs, shared across screens.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class AppWallFragment extends Fragment implements View.OnClickListener,
		LoadCallback {

	/**
	 * Set only when the screen lacks an icon, title, description or background; otherwise it stays
	 * null, and the title, description and background fallbacks read it.
	 */
	private GlobalOptionsTab globalOptions;
	/**
	 * Set in onCreateView and again in setupViews to the first row of the stored screen type;
	 * onCancel, onFailed and onClick read it.
	 */
	private ScreenTab screen;

	private View rootView;
	private TextStyler textStyler;
	private AdManager adManager;
	/**
	 * Button rows for this screen in DAO order; index 0 is the row used for button_1's styling and
	 * click handling.
	 */
	private List<ButtonTab> buttons;
	/**
	 * After setupViews it holds the last row styled in the loop; only that loop reads it.
	 */
	private ButtonTab currentButton;

	/**
	 * Set from the activity in onAttach and cleared in onDestroy; given to AdManager, the geo
	 * dialog and the button handler.
	 */
	private StatusCallback host;

	/**
	 * Fills the inflated layout in a fixed order: indicator, ads, header, background, form text,
	 * then buttons. An SQLException stops at the failing query and is only logged, so later parts
	 * stay unfilled.
	 */
	private void setupViews() {
		CirclePageIndicator mIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.circlePageIndicator);
		
		// Max is the stored step count and the current item is the stored step, which onClick
		// increments. Colours parse only when non-empty, so an empty preference keeps the
		// indicator's own colour.
		if(AppPrefs.isIndicatorVisible()){
			mIndicator.setMax(AppPrefs.getStepCount());
			mIndicator.setCurrentItem(AppPrefs.getCurrentStep());
	
			if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor())) {
				mIndicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
			}
	
			if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor())) {
				mIndicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
			}
			mIndicator.setVisibility(View.VISIBLE);
		}else{
			mIndicator.setVisibility(View.GONE);
		}

		// Ads start with the screen set by onCreateView, before the reload below.
		adManager.loadBanner(getActivity());
		adManager.showStartScreenAd(screen);

		ImageView _icon = (ImageView) rootView.findViewById(R.id.icon);
		TextView _title = (TextView) rootView.findViewById(R.id.title);
		TextView _description = (TextView) rootView
				.findViewById(R.id.description);
		TextView _formTitle = (TextView) rootView
				.findViewById(R.id.form_title);
		TextView _formDescription = (TextView) rootView
				.findViewById(R.id.form_description);
		LinearLayout _header = (LinearLayout) rootView
				.findViewById(R.id.header);

		try {
			// get(0) throws IndexOutOfBoundsException when no screen has the stored type; only
			// SQLException is caught here.
			screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);

			// Global options load only when a header or background field is missing, so every
			// fallback below, the background's too, relies on this lookup.
			if (screen.getIcon() == null || screen.getTitle() == null
					|| screen.getDescription() == null
					|| screen.getBackground() == null) {
				globalOptions = HelperFactory.getHelper()
						.getGlobalOptionsDao().getAllGlobalOptions().get(0);
			}

			// HEADER | Using Global Options
			if (screen.isDisplayHeader()) {
				// Title styling uses the screen's own title options when set, else the global
				// title's; the placeholder replacement below edits whatever text the styler left
				// in _title.
				if (screen.getTitle() != null) {
					List<TextOptionsTab> textOptions = HelperFactory
							.getHelper().getTextOptionsDao()
							.getTextOptionsID(screen.getTitle().getId());
					textStyler.applyTextOptions(rootView.getContext(), _title,
							textOptions.get(0));
				} else {
					List<TextOptionsTab> textOptions = HelperFactory
							.getHelper().getTextOptionsDao()
							.getTextOptionsID(globalOptions.getTitle().getId());
					textStyler.applyTextOptions(rootView.getContext(), _title,
							textOptions.get(0));
				}

				// Each "<<INTERNAL_APP>>" in the title becomes the name_internal_app string; the
				// description gets no such replacement.
				_title.setText(_title
						.getText()
						.toString()
						.replace("<<INTERNAL_APP>>",
								getResources().getString(
										R.string.name_internal_app)));

				if (screen.getDescription() != null) {
					List<TextOptionsTab> textOptions = HelperFactory
							.getHelper().getTextOptionsDao()
							.getTextOptionsID(screen.getDescription().getId());
					textStyler.applyTextOptions(rootView.getContext(), _description,
							textOptions.get(0));
				} else {
					List<TextOptionsTab> textOptions = HelperFactory
							.getHelper()
							.getTextOptionsDao()
							.getTextOptionsID(
									globalOptions.getDescription().getId());
					textStyler.applyTextOptions(rootView.getContext(), _description,
							textOptions.get(0));
				}
			} else {
				// With no header, the icon, title and description lookups are skipped, though
				// global options may still have loaded for the background.
				_header.setVisibility(View.GONE);
			}

			// BACKGROUND
			if (screen.getBackground() != null) {
				// Color.parseColor takes forms like "#RRGGBB" or "#AARRGGBB" and throws
				// IllegalArgumentException otherwise, which this catch does not handle.
				rootView.setBackgroundColor(Color.parseColor(screen
						.getBackground()));
			} else {
				rootView.setBackgroundColor(Color.parseColor(globalOptions
						.getBackground()));
			}

			// Form title and description have no global fallback; a missing reference hides the
			// view.
			if (screen.getFormTitle() != null) {
				List<TextOptionsTab> textOptions = HelperFactory.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(screen.getFormTitle().getId());
				textStyler.applyTextOptions(rootView.getContext(), _formTitle,
						textOptions.get(0));
			} else {
				_formTitle.setVisibility(View.GONE);

			}

			if (screen.getFormDescription() != null) {
				List<TextOptionsTab> textOptions = HelperFactory.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(screen.getFormDescription().getId());
				textStyler.applyTextOptions(rootView.getContext(), _formDescription,
						textOptions.get(0));
			} else {
				_formDescription.setVisibility(View.GONE);
			}

			buttons = HelperFactory.getHelper().getButtonDao()
					.getButtonsScreen(screen.getId());

			// Database rows map by position onto layout ids, so the third row uses "button_3".
			// Each starts disabled; only button_1 is enabled again, in onCancel, styled with the
			// first row if there is one.
			for (int i = 0; i < buttons.size(); i++) {
				int buttonID = getResources().getIdentifier("button_" + (i + 1),
						"id", rootView.getContext().getPackageName());
				// For a row with no matching button_N in the layout, getIdentifier returns 0 and
				// this view is null.
				Button button = (Button) rootView.findViewById(buttonID);
				button.setEnabled(false);
				button.setOnClickListener(this);
				button.setVisibility(View.VISIBLE);
				currentButton = buttons.get(i);

				textStyler.applyButtonOptions(rootView.getContext(), button, currentButton);

				GradientDrawable shape = new GradientDrawable();
				// A radius of 0 keeps the drawable's square corners.
				if (currentButton.getRadius() != 0) {
					shape.setCornerRadius(currentButton.getRadius());
				}

				// Any configured colour is swapped for a fixed grey while the button is disabled;
				// a null colour leaves the shape unfilled.
				if (currentButton.getColor() != null) {
					shape.setColor(Color.parseColor("#CCCCCC")); // Desactived color
				}

				button.setBackgroundDrawable(shape);
			}

		} catch (SQLException e) {
			Log.e("CW3", Log.getStackTraceString(e));
		}

	}

	/**
	 * Inflated without a parent. AppPrefs.init comes first because everything below reads
	 * preferences.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.appwall_layout, null);

		AppPrefs.init(getActivity());
		textStyler = new TextStyler();
		adManager = new AdManager(getActivity(), host, rootView);

		try {
			screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
			// The step is stored before setupViews so the indicator and later handlers see this
			// screen's step.
			AppPrefs.setStep(screen.getStep());
			List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao()
					.getDialogsScreen(screen.getId());

			setupViews();

			// Dialogs with a null or other moment are skipped; the fragment passes itself so the
			// dialog can report through LoadCallback.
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
	 * Either unlocks button_1 and shows a pending finish ad, or, when the location check fails,
	 * shows the geo dialog for the first screen in the table.
	 */
	@Override
	public void onCancel() {
		adManager.trackFirstRun(getActivity());

		String provider = Settings.Secure.getString(rootView.getContext()
				.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

		// Any enabled location provider, no current screen, or a disabled geo dialog lets the
		// screen proceed. Example: provider list "" with a current screen and the geo dialog on
		// takes the else branch.
		if (!TextUtils.isEmpty(provider) || DialogUtils.getCurrentScreen() == null || AppPrefs.isGeoDialogDisabled())  {
			if (screen != null ) {
				// A screen needing zero downloads unlocks button_1 straight away.
				if (screen.getCountDownloadOffer() == 0) {
					int buttonID = getResources().getIdentifier("button_1", "id",
							rootView.getContext().getPackageName());
					Button button = (Button) rootView.findViewById(buttonID);
					button.setOnClickListener(this);
					button.setEnabled(true);
					
					if (!buttons.isEmpty())
						textStyler.applyButtonOptions(rootView.getContext(), button, buttons.get(0));
				}
			}

			// A pending package is checked once: if installed, the count rises by one; either way
			// it is cleared, so a later resume cannot count it twice.
			if(!TextUtils.isEmpty(AppPrefs.getPendingPackage())) {
				if(DialogUtils.isPackageInstalled(getActivity(),  AppPrefs.getPendingPackage())){
					AppPrefs.setDownloadCount(AppPrefs.getDownloadCount() + 1);
				}
				AppPrefs.setPendingPackage("");
				
				if (screen != null ) {
					// Unlock needs exact equality: with a required count of 2, the second
					// confirmed install enables button_1, and a count already past 2 does not.
					if (AppPrefs.getDownloadCount() == screen.getCountDownloadOffer()) {
						int buttonID = getResources().getIdentifier("button_1", "id",
								rootView.getContext().getPackageName());
						Button button = (Button) rootView.findViewById(buttonID);
						button.setOnClickListener(this);
						button.setEnabled(true);
						
						if (!buttons.isEmpty())
							textStyler.applyButtonOptions(rootView.getContext(), button, buttons.get(0));
					}
				}
			}

			// The flag is cleared before showing, so one pending request yields one finish ad.
			if (AppPrefs.isAdPending()) {
				AppPrefs.setAdPending(false);
				adManager.showFinishScreenAd(screen);
			}
		} else {

			try {
				// Uses the first screen in the table, not this fragment's screen.
				ScreenTab firstScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);			
				DialogUtils.showGeoDialog(getActivity(), firstScreen, host, null, null);
			} catch (SQLException e) {
				Log.e("CW3", Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * Only "BUTTON" shows the finish ad and clears the pending flag; other messages do nothing,
	 * and a null msg throws NullPointerException.
	 */
	@Override
	public void onFailed(String msg) {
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

	/**
	 * Only button_1 is handled: it disables itself against repeat taps, advances the stored step,
	 * and hands the first button row to DialogUtils.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_1: {
			v.setEnabled(false);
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
		// Resets the screen-counted flag and download count so the next wall counts from zero.
		super.onDestroy();
		host = null;
		
		AppPrefs.setScreenCounted(false);
		adManager.releaseBanner();
		adManager.releaseAds();
		AppPrefs.setDownloadCount(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Offline, the no-network dialog receives this fragment as its callback instead of
		// onCancel running.
		if(NetworkUtils.isOnline(getActivity())){
			onCancel();
		}else{
			DialogUtils.showNoNetworkDialog(getActivity(),this);
		}
	}	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
