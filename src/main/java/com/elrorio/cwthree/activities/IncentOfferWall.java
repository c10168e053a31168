package com.elrorio.cwthree.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrorio.cwthree.callbacks.BannerCallback;
import com.elrorio.cwthree.callbacks.LoadCallback;
import com.elrorio.cwthree.callbacks.StatusCallback;
import com.elrorio.cwthree.db.elements.AdNetworksTab;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.elements.TextOptionsTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.AssetFileCopier;
import com.elrorio.cwthree.utils.CrashReporter;
import com.elrorio.cwthree.utils.IntentFactory;
import com.elrorio.cwthree.utils.DialogUtils;
import com.elrorio.cwthree.utils.TextStyler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gameanalytics.android.GameAnalytics;
import com.jirbo.adcolony.ar;
import com.jirbo.adcolony.t;
import com.jirbo.adcolony.z;
import com.mellerel.ads.analytics.Analytics;
import com.supersonicads.sdk.b_2;
import com.tapjoy.TapjoyConnect;
import com.trialpay.android.base.TrialpayManager;
import com.vungle.publisher.VunglePub;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;
import java.util.List;

/**
 * Incentivised offer wall built from the "moreCoins" screen in the local database. It shows a
 * styled header, numbered buttons, and one container per ad network listed for that screen.
 */
public class IncentOfferWall extends FragmentActivity implements
		OnClickListener, BannerCallback, LoadCallback, StatusCallback {

	protected AssetFileCopier apkCopier = null;

	/**
	 * Coins earned while this screen is open. While it is 0, back and button_1 show an offer
	 * dialog instead of leaving.
	 */
	double coinsEarned = 0;
	Intent offerIntent;

	private ScreenTab screen = null;
	private List<ButtonTab> screenButtons;
	private List<AdNetworksTab> adNetworks;
	private TextStyler textStyler;
	private Bundle regsBundle;

	private OnClickListener buttonListener = new IncentOfferWallClickListener(
			this);
	TextView coinsView;

	private static final String TAG = "CW3";

	// Ad Network ----------------------------------------------------
	private VunglePub vungleClient;

	// SupersonicAds
	b_2 supersonicClient;
	String supersonicRegId;

	// AdColony
	private z adColonyListener = new AdColonyListener(this);

	// Tapjoy
	Button tapjoyButton;

	// TrialPlay
	String trialpayRegId;

	/**
	 * Can be called from any thread, because the text update goes through runOnUiThread.
	 */
	private void addCoins(double coinsToAdd) {
		coinsEarned += coinsToAdd;
		Log.d(TAG, "aaa   " + coinsToAdd + "   " + coinsView);
		updateCoinsText();
	}

	/**
	 * Any exception inside aborts the rest of setup and is only logged. A missing view or an empty
	 * query therefore leaves every later view unconfigured.
	 */
	private void setupScreen() {
		tapjoyButton = (Button) findViewById(R.id.button_tapjoy);

		try {
			if (screen != null) {
				String color = screen.getHeaderColor();
				if (color != null && !TextUtils.isEmpty(color))
					this.findViewById(R.id.header)
							.setBackgroundColor(Color.parseColor(color));

				if (screen.getTitle() != null) {
					// Each text-option lookup takes element 0, so the query must return at least
					// one row.
					TextOptionsTab textOptions = HelperFactory.getHelper()
							.getTextOptionsDao()
							.getTextOptionsID(screen.getTitle().getId()).get(0);

					textStyler.applyTextOptions(this,
							(TextView) this.findViewById(R.id.title),
							textOptions);

					TextView coins = (TextView) findViewById(R.id.button_offerwall_coins);

					textStyler.applyTextOptions(this, coins, textOptions);

					// Seeds the counter with "0" so onPause can parse it. This happens only when
					// the screen has a title.
					coins.setText("0");

				}

				if (screen.getBackground() != null) {
					this.findViewById(R.id.root)
							.setBackgroundColor(Color.parseColor(screen
									.getBackground()));
				}

				if (screen.getFormTitle() != null
						|| screen.getFormDescription() != null) {
					this.findViewById(R.id.form_title_description)
							.setVisibility(View.VISIBLE);

					if (screen.getFormTitle() != null) {
						TextOptionsTab textOptions = HelperFactory.getHelper()
								.getTextOptionsDao()
								.getTextOptionsID(screen.getFormTitle().getId())
								.get(0);

						textStyler.applyTextOptions(this,
								(TextView) this.findViewById(R.id.form_title),
								textOptions);
					}

					if (screen.getFormDescription() != null) {
						TextOptionsTab textOptions = HelperFactory.getHelper()
								.getTextOptionsDao()
								.getTextOptionsID(
										screen.getFormDescription().getId())
								.get(0);

						textStyler.applyTextOptions(this,
								(TextView) this
										.findViewById(R.id.form_description),
								textOptions);
					}
				}

				// Screen buttons map by order to ids button_1, button_2, and so on. The layout
				// needs one such id per database row.
				screenButtons = HelperFactory.getHelper().getButtonDao()
						.getButtonsScreen(screen.getId());
				for (int i = 0; i < screenButtons.size(); i++) {
					Button button = (Button) findViewById(getResources()
							.getIdentifier("button_" + (i + 1), "id",
									getPackageName()));
					button.setOnClickListener(this);
					button.setVisibility(View.VISIBLE);
					textStyler.applyButtonOptions(this, button,
							screenButtons.get(i));
				}

				adNetworks = HelperFactory.getHelper().getAdNetworksDao()
						.getAdNetworksScreen(screen.getId());

			}
			Typeface font = Typeface.createFromAsset(getAssets(),
					"fonts/berlin-sans-fb-demi-bold.ttf");

			// adNetworks stays null when no "moreCoins" screen exists, which selects the fixed
			// button set in the else branch.
			if (adNetworks != null) {
				for (int i = 0; i < adNetworks.size(); i++) {
					// Views are found by network name, so container_, title_, description_, icon_
					// and button_ ids must exist for every listed name.
					View currentContainer = this
							.findViewById(getResources().getIdentifier(
									"container_"
											+ adNetworks.get(i).getName(), "id",
									getPackageName()));
					currentContainer.setVisibility(View.VISIBLE);

					// Containers stack in list order: the first sits below topLine, and each next
					// one below the previous network's container.
					if (i == 0) {
						RelativeLayout.LayoutParams currentLayoutParams = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						currentLayoutParams
								.addRule(
										RelativeLayout.BELOW,
										getResources().getIdentifier("topLine",
												"id", getPackageName()));
						currentContainer.setLayoutParams(currentLayoutParams);
					} else {
						RelativeLayout.LayoutParams currentLayoutParams = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						currentLayoutParams
								.addRule(
										RelativeLayout.BELOW,
										getResources()
												.getIdentifier(
														"container_"
																+ adNetworks
																		.get(i - 1)
																		.getName(),
														"id", getPackageName()));
						currentContainer.setLayoutParams(currentLayoutParams);
					}

					TextOptionsTab textOptions = HelperFactory.getHelper()
							.getTextOptionsDao()
							.getTextOptionsID(adNetworks.get(i).getTitle()
									.getId()).get(0);
					TextView title = ((TextView) this
							.findViewById(getResources().getIdentifier(
									"title_" + adNetworks.get(i).getName(),
									"id", getPackageName())));

					textStyler.applyTextOptions(this, title, textOptions);

					TextOptionsTab textOptionsDesc = HelperFactory.getHelper()
							.getTextOptionsDao()
							.getTextOptionsID(
									adNetworks.get(i).getDescription().getId())
							.get(0);

					TextView desc = ((TextView) this.findViewById(getResources()
							.getIdentifier(
									"description_"
											+ adNetworks.get(i).getName(), "id",
									getPackageName())));

					textStyler.applyTextOptions(this, desc, textOptionsDesc);

					ImageView icon = (ImageView) this.findViewById(getResources().getIdentifier(
							"icon_"	+ adNetworks.get(i).getName(), "id",
							getPackageName()));

					// Only a missing or non-http(s) icon goes through loadAdNetwork, which also
					// registers that network's SDK. A remote icon URL skips that registration.
					if (adNetworks.get(i).getIcon() == null
							|| !(adNetworks.get(i).getIcon().indexOf("http://") == 0 || adNetworks
									.get(i).getIcon().indexOf("https://") == 0)) {
						Drawable ico = loadAdNetwork((adNetworks.get(i)
								.getName()));

						if (ico != null) {
							icon.setImageDrawable(ico);
						}
					} else {
						ImageLoader.getInstance()
								.displayImage(adNetworks.get(i).getIcon(), icon, DISPLAY_OPTIONS);
					}

					Button button = (Button) findViewById(getResources()
							.getIdentifier(
									"button_" + adNetworks.get(i).getName(),
									"id", getPackageName()));
					button.setOnClickListener(buttonListener);
					button.setTypeface(font);
					button.setText(adNetworks.get(i).getTextButton());
				}
			} else {
				// With no networks configured, every fixed button is wired and the AdColony one is
				// disabled.
				Button adColonyButton = (Button) findViewById(R.id.button_adcolony);
				adColonyButton.setOnClickListener(buttonListener);
				adColonyButton.setEnabled(false);
				adColonyButton.setTypeface(font);

				Button supersonicButton = (Button) findViewById(R.id.button_supersonic);
				supersonicButton.setOnClickListener(buttonListener);
				supersonicButton.setTypeface(font);

				Button trialPayButton = (Button) findViewById(R.id.button_trialpay);
				trialPayButton.setOnClickListener(buttonListener);
				trialPayButton.setTypeface(font);

				Button vungleButton = (Button) findViewById(R.id.button_vungle);
				vungleButton.setOnClickListener(buttonListener);
				vungleButton.setTypeface(font);

				tapjoyButton.setOnClickListener(buttonListener);
				tapjoyButton.setTypeface(font);

				Button fyber = (Button) findViewById(R.id.button_fyber);
				fyber.setOnClickListener(buttonListener);
				fyber.setTypeface(font);

			}

		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}

	}

	private void updateCoinsText() {
		runOnUiThread(new CoinsTextUpdater(this));
	}

	private void showMessage(String message) {
		runOnUiThread(new ToastRunnable(this, message));
	}

	final void onOfferEvent(String event) {
	}

	/**
	 * Requires vungleClient, which loadAdNetwork sets only for the "vungle" network.
	 */
	final void playVungleAd() {
		if (vungleClient.isAdPlayable()) {
			vungleClient.playAd();
		} else {
			showNoOffers();
		}
	}

	final void showAdColony() {
		new ar().f().k();
	}

	final void rewardTen() {
		addCoins(10);
	}

	final void showNoOffers() {
		showMessage("There is no offers now");
	}

	@Override
	public void onClose() {
		Intent intent = IntentFactory.installIntent(apkCopier.getFile());
		startActivityForResult(intent, 44);
		finish();
	}

	@Override
	public void onError(String message) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onFailed(String message) {
		finish();
	}

	@Override
	public void onSuccess(String message) {

	}

	@Override
	public void onBackPressed() {
		// The offer dialog is the first button's first dialog row. Without such a row, or on an
		// SQLException, which is only printed, the user stays here.
		if (coinsEarned == 0) {

			try {
				List<DialogTab> dialogs = screenButtons == null || screenButtons.isEmpty() ? null
						: HelperFactory.getHelper().getDialogDao().getDialogsButton(screenButtons.get(0).getId());
				if (dialogs != null && !dialogs.isEmpty())
					DialogUtils.showOfferDialog(this, null, dialogs.get(0), this, "");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_1:
			// Same rule as onBackPressed: leaving is allowed only after some coins were earned.
			if (coinsEarned == 0) {

				try {
					List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao()
							.getDialogsButton(screenButtons.get(0).getId());
					if (!dialogs.isEmpty())
						DialogUtils.showOfferDialog(this, null, dialogs.get(0), this, "");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else {
				finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		apkCopier = new AssetFileCopier(this, "package.apk",
				"applications/package.apk");
		CrashReporter.install(this, this);
		textStyler = new TextStyler();
		// loadAdNetwork reads its registration values from this bundle for every recognised
		// network name.
		regsBundle = getIntent().getBundleExtra("regs_bundle");
		try {
			List<ScreenTab> screens = HelperFactory.getHelper().getScreenDao()
					.getScreensType("moreCoins");
			// Only the first matching screen is used. Its step is stored before any dialog shows.
			if (screens.size() > 0) {
				screen = screens.get(0);
				AppPrefs.setStep(screen.getStep());


				List<DialogTab> dialogs = HelperFactory.getHelper()
						.getDialogDao().getDialogsScreen(screen.getId());
				if (dialogs.size() != 0) {

					for (DialogTab dialog : dialogs) {
						if (dialog.getMoment() != null) {
							// Every dialog with moment "start" is shown, and this happens before
							// the content view is set.
							if (dialog.getMoment().equals("start")) {
								DialogUtils.showOfferDialog(this, null,
										dialog, this,
										"OFFER");
							}

						}
					}
				}

			}

		} catch (SQLException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}

		// Must precede setContentView, which Android enforces.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.incent_offer_wall);

		AppPrefs.init(this);
		
		// Read back in onPause, which parses its text as an int.
		coinsView = (TextView) this
				.findViewById(R.id.button_offerwall_coins);

		GameAnalytics.a(this, "YOUR_GAMEANALYTICS_GAME_KEY", "YOUR_GAMEANALYTICS_SECRET_KEY");
		GameAnalytics.a(this);
		
		setupScreen();


	}

	/**
	 * Registers the named network's SDK from regsBundle keys and returns its bundled icon. Names
	 * must match exactly, including "trialplay". An unknown name returns null and registers
	 * nothing.
	 */
	private Drawable loadAdNetwork(String name) {
		Drawable ico = null;
		if (name.equals("adcolony")) {

			t.a(
					this,
					"1.0",
					regsBundle
							.getString("adcolony_reg1"),
					regsBundle
							.getString("adcolony_reg2"));

			t.a(new AdColonyRewardListener(IncentOfferWall.this));
			t.a(adColonyListener);

			ico = getResources().getDrawable(R.drawable.adcolony);
		} else if (name.equals("supersonic")) {

			supersonicRegId = regsBundle
					.getString("supersonic_reg");

			supersonicClient = com.supersonicads.sdk.a_2.a(this);

			ico = getResources().getDrawable(R.drawable.supersonic);
		} else if (name.equals("vungle")) {

			vungleClient = VunglePub.getInstance();
			vungleClient.init(this,
					regsBundle.getString("vungle_reg"));

			VungleListener adlistener = new VungleListener(this);
			vungleClient.setEventListeners(adlistener);

			ico = getResources().getDrawable(R.drawable.vungle);
		} else if (name.equals("fyber")) {

			com.sponsorpay.a_2.a(
					regsBundle
							.getString("fyber_reg1"),
					null,
					regsBundle
							.getString("fyber_reg2"),
					this);

			com.sponsorpay.publisher.a_2
					.a(this, new FyberListener(IncentOfferWall.this));

			offerIntent = com.sponsorpay.publisher.a_2.a(this, false);

			ico = getResources().getDrawable(R.drawable.fyber);
		} else if (name.equals("trialplay")) {

			TrialpayManager tpManager = TrialpayManager.getInstance(this);

			tpManager
					.setSid(regsBundle
							.getString("trialpay_reg1"));

			trialpayRegId = regsBundle
					.getString("trialpay_reg2");

			tpManager
					.registerVic(trialpayRegId,
							regsBundle
									.getString("trialpay_reg3"));

			TrialpayListener listener = new TrialpayListener(this);
			tpManager.addEventListener(listener);

			ico = getResources().getDrawable(R.drawable.trialplay);
		} else if (name.equals("tapjoy")) {

			TapjoyListener tjListener = new TapjoyListener(this);

			TapjoyConnect.requestTapjoyConnect(
					getApplicationContext(),
					regsBundle
							.getString("tapjoy_reg1"),
					regsBundle
							.getString("tapjoy_reg2"),
					null, tjListener);

			ico = getResources().getDrawable(R.drawable.tapjoy);
		}

		return ico;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// SDK clients exist only for networks that loadAdNetwork handled, hence the null checks.
		if (supersonicClient != null) {
			supersonicClient.a(this);
		}
		if (vungleClient != null) {
			vungleClient.clearEventListeners();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameAnalytics.b();

		t.c();

		if (supersonicClient != null) {
			supersonicClient.a(this);
		}

		if (vungleClient != null) {
			vungleClient.onPause();
		}

		// The counter text must be a plain integer here, or parseInt throws.
		AppPrefs.saveCoins(Integer.parseInt(coinsView
				.getText().toString()));

	}

	@Override
	protected void onResume() {
		super.onResume();
		GameAnalytics.a(this);

		t.a(this);
		if (supersonicClient != null) {
			supersonicClient.a(this);
		}

		if (vungleClient != null) {
			vungleClient.onResume();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.getInstance(getApplicationContext()).onActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.getInstance(getApplicationContext()).onActivityStop(this);
	}

}
