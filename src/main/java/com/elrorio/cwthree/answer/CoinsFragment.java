/*
 * Runs the coin-earning step. onCreateView loads the screen with its buttons and dialogs, wires
 * the four buttons to one ButtonClickListener, and starts FetchContentTask for the app-wall feed.
 * onResume picks up coins in two ways: a count the offer wall saved in AppPrefs, and an offer
 * package that is now installed, worth pendingCoins. addCoins adds them up, moves the progress
 * ring, and tells the host to close once the screen's maximum is reached. pendingCoins and the
 * pending package are set together, just before the user leaves for an offer.
 */
package com.elrorio.cwthree.answer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elrorio.cwthree.activities.IncentOfferWall;
import com.elrorio.cwthree.callbacks.StatusCallback;
import com.elrorio.cwthree.data.Campaign;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.elements.TextOptionsTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.DialogUtils;
import com.elrorio.cwthree.utils.DonutProgress;
import com.elrorio.cwthree.utils.TextStyler;
import com.mellerel.ads.analytics.Analytics;
import com.mellerel.ads.interstitial.manager.InterstitialManager;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;
import java.util.List;

/**
 * The last step: the user earns coins through an offer (button_1), an ad (button_2), an app-wall
 * offer (button_3) or the offer wall (button_4). The run ends once max_coins are earned.
 */
public class CoinsFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Each key is both the name of a string resource looked up in openOfferWall and the bundle key
     * its value goes under; an unknown name gives id 0, and getString(0) throws
     * Resources.NotFoundException.
     */
    private static final String[] REG_KEYS = {"adcolony_reg1", "adcolony_reg2", "supersonic_reg", "vungle_reg",
            "fyber_reg1", "fyber_reg2", "trialpay_reg1", "trialpay_reg2", "trialpay_reg3", "tapjoy_reg1", "tapjoy_reg2"};

    /**
     * Button rows in query order. Their text serves as labels and, for rows 0 and 2, as coin
     * amounts parsed with Integer.parseInt.
     */
    List<ButtonTab> buttonTabs;
    List<DialogTab> dialogTabs;
    DonutProgress coinsProgress;
    View loadingProgress;
    boolean interstitialNext;
    InterstitialManager interstitial;
    OfferDialog appwallDialog;
    /**
     * The parsed app-wall feed, which showDialogOffer steps through with offerIndex.
     */
    List<Campaign> appwallOffers;
    View rootView;
    TextOptionsTab textOptions;
    TextStyler textStyler;
    private StatusCallback host;
    private ScreenTab screen;
    /**
     * Running total kept only in this instance, starting at 0.
     */
    int coins;
    private int offerIndex;
    /** Coins that the offer the user left for gives once it is installed. */
    private int pendingCoins;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement StatusCallback.
        host = (StatusCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppPrefs.init(getActivity());
        rootView = inflater.inflate(R.layout.coins_layout, null);
        textStyler = new TextStyler();
        coinsProgress = (DonutProgress) rootView.findViewById(R.id.coins_progress);
        loadingProgress = rootView.findViewById(R.id.loading_progress);
        try {
            // Expects at least one screen row for the stored screen type, because get(0) throws on
            // an empty list.
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
            AppPrefs.setStep(screen.getStep());
            if (screen.getTitle() != null) {
                textStyler.applyTextOptions(getActivity(), (TextView) rootView.findViewById(R.id.title), HelperFactory
                        .getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId()).get(0));
            }
            if (screen.getDescription() != null) {
                textStyler.applyTextOptions(getActivity(), (TextView) rootView.findViewById(R.id.description), HelperFactory
                        .getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId()).get(0));
            }
            buttonTabs = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
            dialogTabs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs after the try, so the code from here on assumes the lookups above succeeded.
        coinsProgress.setMax(screen.getMaxCoins());
        ButtonClickListener listener = new ButtonClickListener(this);
        int[] ids = {R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4};
        for (int i = 0; i < ids.length; i++) {
            Button button = (Button) rootView.findViewById(ids[i]);
            // Buttons past the configured rows keep their layout text but still get the listener;
            // with 3 rows, for example, button_4 keeps its default text.
            if (i < buttonTabs.size())
                button.setText(buttonTabs.get(i).getText());
            button.setOnClickListener(listener);
        }
        // Enabled again by ButtonEnabler once the feed has offers.
        rootView.findViewById(R.id.button_1).setEnabled(false);
        rootView.findViewById(R.id.button_3).setEnabled(false);
        // Started last, after every view the task may update has been found and set up.
        new FetchContentTask(this, screen.getAppwallUrl()).execute();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the loading spinner every time the fragment comes back, for example after an offer
        // was opened in another app.
        loadingProgress.setVisibility(View.GONE);
        // Offer-wall coins are taken once: the stored count is reset to 0 before it is added, so a
        // later resume does not add it again.
        int wallCoins = AppPrefs.getCoins();
        if (wallCoins > 0) {
            AppPrefs.saveCoins(0);
            addCoins(wallCoins);
        }
        // Checked on every resume, because the offer is installed outside this app; the pending
        // package is cleared before its coins are added.
        if (DialogUtils.isPackageInstalled(getActivity(), AppPrefs.getPendingPackage())) {
            AppPrefs.setPendingPackage("");
            addCoins(pendingCoins);
        }
    }

    void addCoins(int earned) {
        // Example: with max 100, coins 90 and 15 earned, coins becomes 105, the ring is set to
        // 105, and since 105 >= 100 the host closes. After onDestroy, host is null and nothing
        // closes.
        coins += earned;
        coinsProgress.setProgress(coins);
        if (coins >= screen.getMaxCoins() && host != null)
            host.onClose();
    }

    /**
     * The next app-wall offer in a dialog built from the given row; its buttons act by their type.
     */
    void showDialogOffer(DialogTab dialog) throws SQLException {
        // Cycles through the feed: with 3 offers, calls 0, 1, 2 and 3 show offers 0, 1, 2 and 0.
        // An empty feed makes % divide by zero and throw ArithmeticException.
        Campaign offer = appwallOffers.get(offerIndex++ % appwallOffers.size());
        // The dialog row's own buttons: index 0 labels the positive action and index 1 the
        // negative, so at least two rows are needed.
        List<ButtonTab> buttons = HelperFactory.getHelper().getButtonDao().getButtonsDialog(dialog.getId());
        // A dialog offer is worth the first screen button's text, so text 50 sets pendingCoins to
        // 50; non-numeric text throws NumberFormatException.
        pendingCoins = Integer.parseInt(buttonTabs.get(0).getText());
        new AlertDialog.Builder(getActivity())
                .setTitle(dialog.getTitle() == null ? null : HelperFactory.getHelper().getTextOptionsDao()
                        .getTextOptionsID(dialog.getTitle().getId()).get(0).getText())
                .setMessage(offer.getTitle() + "\n" + offer.getDescription())
                .setPositiveButton(buttons.get(0).getText(), new FirstButtonListener(this, buttons, offer))
                .setNegativeButton(buttons.get(1).getText(), new SecondButtonListener(this, buttons, offer))
                .show();
    }

    void onPositiveDialogClick(Campaign offer) {
        // The package is recorded before leaving, so onResume can later check whether it was
        // installed.
        AppPrefs.setPendingPackage(offer.getPackageName());
        // ACTION_VIEW passes the link to whatever app handles the URI; if none does, startActivity
        // throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.getLink())));
    }

    void onNegativeDialogClick(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        appwallDialog.dismiss();
        // A list offer is worth the third screen button's text, while a dialog offer uses the
        // first; text 20, for example, gives 20.
        pendingCoins = Integer.parseInt(buttonTabs.get(2).getText());
        // position indexes appwallOffers directly, so the list must show the offers in the same
        // order.
        onPositiveDialogClick(appwallOffers.get(position));
    }

    /**
     * Opens the offer wall with each network's registration ids from the string settings.
     */
    void openOfferWall() {
        Bundle regs = new Bundle();
        for (String key : REG_KEYS) {
            // Each value is read by resource name at run time; the key tapjoy_reg1, for example,
            // reads the string resource named tapjoy_reg1.
            regs.putString(key, getString(getResources().getIdentifier(key, "string", getActivity().getPackageName())));
        }
        // All the registration ids travel as one Bundle extra named regs_bundle.
        startActivity(new Intent(getActivity(), IncentOfferWall.class).putExtra("regs_bundle", regs));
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
        host = null;
        // interstitial may never have been created, so it is destroyed only when set.
        if (interstitial != null)
            interstitial.destroy();
    }
}
