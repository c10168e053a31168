/*
 * Shows the final download screen. onCreateView loads the ScreenTab for the stored screen type,
 * and populateScreen styles the texts, buttons and page indicator, then either starts
 * AppwallLoadTask for the screen's appwall URL or shows banners. The generated buttons start
 * disabled; onCancel, run on each online resume, enables button_1 once the counted offer installs
 * equal the screen's required number, or at once when that number is zero. Clicking button_1
 * records a one-time conversion, may show a button ad and closes through the activity's
 * StatusCallback. onDestroy resets the per-visit AppPrefs values.
 */
package com.elrorio.cwthree.answer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrorio.cwthree.analytics.AnalyticsParams;
import com.elrorio.cwthree.data.Campaign;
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
import com.elrorio.cwthree.utils.AssetFileCopier;
import com.elrorio.cwthree.utils.NetworkUtils;
import com.elrorio.cwthree.utils.DialogUtils;
import com.elrorio.cwthree.utils.TextStyler;
import com.elrorio.cwthree.vies.CirclePageIndicator;
import com.mellerel.ads.analytics.Analytics;
import com.mellerel.ads.analytics.EventType;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;
import java.util.List;

/**
 * Acts as the click listener for the generated buttons and is passed as the callback to the offer
 * and no-network dialogs.
 */
public class FinalDownloadFragment extends Fragment implements View.OnClickListener, LoadCallback


{

	protected AssetFileCopier apkCopier = null;


	/**
	 * Written by AppwallLoadTask on its background thread and read by AddOffersRunnable on the UI
	 * thread; null until a load has run.
	 */
	List<Campaign> offers;

	/**
	 * Set to the host activity in onAttach, so the activity must implement StatusCallback or the
	 * cast throws; cleared in onDestroy.
	 */
	StatusCallback listener;
	View rootView; // the root View for the layout

	ScreenTab screen; // the ScreenTab object with info about the
																			// Screen which is currently displayed
    private ButtonTab button;
    /**
     * Loop order matters: populateScreen leaves button pointing at the last stored button, and
     * onCancel reuses that object to style button_1.
     */
    private List<ButtonTab> buttons;

	/**
	 * Built in onCreateView with the listener that onAttach has already set.
	 */
	AdManager adManager;

	private TextStyler textStyler;

	/**
	 * Loaded only when the screen lacks an icon, title, description or background; it supplies the
	 * fallbacks for those values.
	 */
	private GlobalOptionsTab globalOptions;

	private LinearLayout progressLayout;
	/**
	 * Set in populateScreen; AddOffersRunnable later adds the offer views to it.
	 */
	LinearLayout appwallContainer;




	/**
	 * The task keeps this fragment and its activity; its results come back through the runnables
	 * it posts to the UI thread.
	 */
	private void loadAppwall(String url)
	{

		AppwallLoadTask task = new AppwallLoadTask(this, url);

		task.execute();
	}

	/***
	 * Populates the screen with dialogs, offers and advertisements.
	 */
	private void populateScreen()
	{

		// When enabled, the indicator shows getStepCount positions with the current step selected;
		// each color is parsed only when it is non-empty.
		CirclePageIndicator mPageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);

		if (AppPrefs.isIndicatorVisible()) {
			mPageIndicator.setMax(AppPrefs.getStepCount());
			mPageIndicator.setCurrentItem(AppPrefs.getCurrentStep());
			if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor())) {
				mPageIndicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
			}

			if (!(TextUtils.isEmpty(AppPrefs.getIndicatorPageColor()))) {
				mPageIndicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
			}
			mPageIndicator.setVisibility(View.VISIBLE);
		}
		else {
			mPageIndicator.setVisibility(View.GONE);
		}

		adManager.showStartScreenAd(screen);


		ImageView pic = (ImageView) rootView.findViewById(R.id.icon);
		TextView title = (TextView) rootView.findViewById(R.id.title);
		TextView desc = (TextView) rootView.findViewById(R.id.description);
		TextView formTitle = (TextView) rootView.findViewById(R.id.form_title);
		TextView formDescription = (TextView) rootView.findViewById(R.id.form_description);
		progressLayout = (LinearLayout) rootView.findViewById(R.id.progress_layout);

		TextView titleAppwall = (TextView) rootView.findViewById(R.id.title_appwall);

		try
		{
			// globalOptions is fetched only when a fallback may be needed, and each branch below
			// reads it only when the matching screen value is null, so it is always loaded before
			// use.
			if (screen.getIcon() == null || screen.getTitle() == null || screen.getDescription() == null || screen.getBackground() == null)
			{
				globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
			}

			if (screen.getBackground() != null) {
				rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
			}
			else {
				rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
			}
			if (screen.getTitle() != null)
			{
				List<TextOptionsTab> title_options =
						HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId());
				// Each text takes the first TextOptionsTab row stored for the screen's or the
				// global entry's id.
				textStyler.applyTextOptions(rootView.getContext(), title, title_options.get(0));
			}
			else
			{
				List<TextOptionsTab> title_options =
						HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId());
				textStyler.applyTextOptions(rootView.getContext(), title, title_options.get(0));
			}
			// Runs after the styling above, because it rewrites the text the view holds at that
			// point, swapping <<INTERNAL_APP>> for the name_internal_app string.
			title.setText(title.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));

			if (screen.getDescription() != null)
			{
				List<TextOptionsTab> desc_options =
						HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId());
				textStyler.applyTextOptions(rootView.getContext(), desc, desc_options.get(0));
			}
			else
			{
				List<TextOptionsTab> desc_options =
						HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId());
				textStyler.applyTextOptions(rootView.getContext(), desc, desc_options.get(0));
			}

			// The form title and description have no global fallback; without a screen value they
			// are hidden.
			if (screen.getFormTitle() != null)
			{
				List<TextOptionsTab> title_options =
						HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormTitle().getId());
				textStyler.applyTextOptions(rootView.getContext(), formTitle, title_options.get(0));
			}
			else
			{
				formTitle.setVisibility(View.GONE);
			}

			if (screen.getFormDescription() != null)
			{
				List<TextOptionsTab> desc_options =
						HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormDescription().getId());
				textStyler.applyTextOptions(rootView.getContext(), formDescription, desc_options.get(0));
			}
			else
			{
				formDescription.setVisibility(View.GONE);
			}

			// The appwall title has no fallback and keeps its layout defaults when the screen has
			// none.
			if(screen.getTitleAppwall() != null){
				List<TextOptionsTab> desc_options =
						HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitleAppwall().getId());
					textStyler.applyTextOptions(rootView.getContext(), titleAppwall, desc_options.get(0));
			}

			buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
		// Button j maps by name to the view id button_(j+1); for example, the third stored button
		// styles button_3, so the layout needs one such view per stored button. All start disabled
		// until onCancel or ShowBannerRunnable enables button_1.
		for (int j = 0; j < buttons.size(); j++)
		{
			button = buttons.get(j);
		int id = j + 1;
		int resID = getResources().getIdentifier("button_" + id, "id", rootView.getContext().getPackageName());
		Button mButton = (Button) rootView.findViewById(resID);
			mButton.setEnabled(false);
			mButton.setOnClickListener(this);
			mButton.setVisibility(View.VISIBLE);
			textStyler.applyButtonOptions(rootView.getContext(), mButton, button);
			GradientDrawable drawable = new GradientDrawable();
		if (button.getRadius() != 0)
		{
			drawable.setCornerRadius(button.getRadius());
		}
		if (button.getColor() != null)
		{
			drawable.setColor(Color.parseColor("#CCCCCC"));
		}
			// The new drawable replaces the background even when neither radius nor color is set.
			mButton.setBackgroundDrawable(drawable);
	}

		int resID = getResources().getIdentifier("container_buttons","id", getActivity().getPackageName());
		View containerButtons = rootView.findViewById(resID);

		int resID1 = getResources().getIdentifier("container_advertising","id", getActivity().getPackageName());
		View container_ad = rootView.findViewById(resID1);

		// The first button's location sets the order: TOP or unset puts the buttons container
		// below lines_gone and the ad container below the buttons, and any other value swaps the
		// two. buttons.get(0) requires at least one stored button.
		if (buttons.get(0).getLocationButton() == null || buttons.get(0).getLocationButton().equals("TOP")) {

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams lp_ad = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			resID = getResources().getIdentifier("lines_gone", "id", getActivity().getPackageName());
			lp.addRule(RelativeLayout.BELOW, resID);
			containerButtons.setLayoutParams(lp);

			resID1 = getResources().getIdentifier("container_buttons", "id", getActivity().getPackageName());
			lp_ad.addRule(RelativeLayout.BELOW, resID1);
			container_ad.setLayoutParams(lp_ad);


		} else {

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams lp_ad = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			resID = getResources().getIdentifier("lines_gone", "id", getActivity().getPackageName());
			lp.addRule(RelativeLayout.BELOW, resID);
			container_ad.setLayoutParams(lp);

			resID1 = getResources().getIdentifier("container_advertising", "id", getActivity().getPackageName());
			lp_ad.addRule(RelativeLayout.BELOW, resID1);
			containerButtons.setLayoutParams(lp_ad);
		}

		appwallContainer = (LinearLayout) rootView.findViewById(R.id.container_appwall);

		// With an appwall URL, offers load asynchronously and banners appear only if that load
		// yields none.
		if (screen.getAppwallUrl() != null)
		{
			String url = screen.getAppwallUrl() == null ? "" : screen.getAppwallUrl();
			loadAppwall(url);

		}
		else
		{
			// Without an appwall URL, the banner count is the screen's value, or 5 when it is
			// zero; ShowBannerRunnable applies the same rule after a failed load.
			if(screen.getCountBanner() != 0){
				rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
				adManager.showBanners(screen.getCountBanner());
			}else if(screen.getAppwallUrl() == null && screen.getCountBanner() == 0){
				rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
				adManager.showBanners(5);
			}
		}
		}
		catch (SQLException e)
		{
			Log.e("CW3", Log.getStackTraceString(e));
		}
	}

	/**
	 * The iconv flag in the PREFERENCE file starts true and is written false before the event is
	 * sent, so CONVERSION goes out once while that stored data lasts; commit writes synchronously.
	 */
	public void recordConversion()
	{

		SharedPreferences prefs = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);

		boolean first = prefs.getBoolean("iconv", true);
		if (first){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("iconv", false);
		editor.commit();
		Log.d("Interstitial", "conversion...");
		Analytics.getInstance(getActivity()).sendEvent(EventType.CONVERSION, AnalyticsParams.buildParams(getActivity()));
		}
	}


	/**
	 * Called from onResume while online. If no location providers are allowed, a current screen
	 * exists and the geo dialog is not disabled, it shows the geo dialog for the first stored
	 * screen and skips the download checks.
	 */
	@Override
	public void onCancel()
	{
		adManager.trackFirstRun(getActivity());
		if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) && (DialogUtils.getCurrentScreen() != null) && !AppPrefs.isGeoDialogDisabled()){
			try
			{
				ScreenTab firstScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
				DialogUtils.showGeoDialog(getActivity(), firstScreen, listener, null, null);
			}
			catch (SQLException e)
			{
				Log.e("CW3", Log.getStackTraceString(e));
			}

		}else {

			// A screen that requires zero offer downloads enables button_1 straight away.
			if ((screen != null) && screen.getCountDownloadOffer() == 0) {
				int resID = getResources().getIdentifier("button_1", "id", rootView.getContext().getPackageName());
				Button verify = (Button) rootView.findViewById(resID);
				verify.setOnClickListener(this);
				verify.setEnabled(true);
				textStyler.applyButtonOptions(rootView.getContext(), verify, button);
			}

			// A pending package is handled once: it adds 1 to the download count only if it is now
			// installed, and it is cleared either way so the next resume does not count it again.
			if (!TextUtils.isEmpty(AppPrefs.getPendingPackage())) {
				if (DialogUtils.isPackageInstalled(getActivity(), AppPrefs.getPendingPackage())) {
					AppPrefs.setDownloadCount(AppPrefs.getDownloadCount() + 1);
				}
				AppPrefs.setPendingPackage("");

				// For example, with 2 of 3 downloads counted, returning after installing the third
				// makes the count 3 and enables button_1.
				if (screen != null && AppPrefs.getDownloadCount() == screen.getCountDownloadOffer()) {
					int resID = getResources().getIdentifier("button_1", "id", rootView.getContext().getPackageName());
					Button verify = (Button) rootView.findViewById(resID);
					verify.setOnClickListener(this);
					verify.setEnabled(true);
					textStyler.applyButtonOptions(rootView.getContext(), verify, button);
				}
			}
		}

	}

	@Override
	public void onFailed(String msg)
	{

	}


	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.listener = (StatusCallback) activity;
	}

	/**
	 * Only button_1 acts: it hides itself and shows progress, shows the first button's ad if it
	 * has one, records the conversion, then closes through ConversionTask. Other generated buttons
	 * reach the default branch.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button_1:
			{
				v.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				if (buttons !=null && buttons.size() > 0 && buttons.get(0).getButtonAdvertising() !=null){
					adManager.showButtonAd(buttons.get(0));
				}

				recordConversion();
				new ConversionTask(this).execute();


				break;
			}
			default:
				break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent, so the layout_ attributes on the XML root are ignored.
		rootView = inflater.inflate(R.layout.final_download_layout, null);
		// AppPrefs has to be initialised before its getters are used below and in populateScreen.
		AppPrefs.init(getActivity());


		apkCopier = new AssetFileCopier(getActivity(), "package.apk", ".CW3/package.apk");

		textStyler = new TextStyler();

		adManager = new AdManager(getActivity(), listener, rootView);

		try
		{
			// Uses the first screen stored for the current screen type and saves its step to
			// AppPrefs.
			screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
			AppPrefs.setStep(screen.getStep());


			// The display event is sent only once, because the flag is set before sending.
			if (!AppPrefs.isFinalDownloadDisplayed())
			{
				AppPrefs.setFinalDownloadDisplayed(true);

				Analytics.getInstance(getActivity()).sendNamedEvent("DISPLAY_SCREEN_FINAL_DOWNLOAD", AnalyticsParams.buildParams(getActivity()));
			}


			// Dialogs are loaded before populateScreen, but those with moment "start" are shown
			// only after the screen is built, each with this fragment as its callback.
			List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());

			populateScreen();

			if (dialogs.size() != 0) //procesando el dialog que debe mostrarse al inicio de screen
			{
				for (DialogTab dialog : dialogs)
				{
					if (dialog.getMoment() != null && dialog.getMoment().equals("start"))
					{
						DialogUtils.showOfferDialog(getActivity(), null, dialog, this, "OFFER");

					}
				}
			}


		}
		catch (SQLException e)
		{
			// A database error leaves the screen partly built, but the view is still returned.
			Log.e("CW3", Log.getStackTraceString(e));
		}

		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Resets the per-visit state: the geo dialog is allowed again, the download count goes
		// back to zero, no ad is left pending, and the listener is released.
		AppPrefs.setGeoDialogDisabled(false);
		listener = null;
		AppPrefs.setDownloadCount(0);
		AppPrefs.setAdPending(false);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Because onCancel runs on each resume, returning from an offer install is when that
		// install gets counted.
		if (NetworkUtils.isOnline(getActivity()))
		{
			onCancel();
		}
		else
		{
			DialogUtils.showNoNetworkDialog(getActivity(), this);
		}
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override public void onStart() {
		super.onStart();
		// The analytics session start and stop follow the fragment's onStart and onStop.
		Analytics.getInstance(getActivity()).onActivityStart(getActivity());
	}

	@Override public void onStop() {
		super.onStop();
		Analytics.getInstance(getActivity()).onActivityStop(getActivity());
	}
}
