package com.elrorio.cwthree.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.elrorio.cwthree.callbacks.LoadCallback;
import com.elrorio.cwthree.callbacks.StatusCallback;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.elements.TextOptionsTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;
import java.util.List;

/**
 * The dialogs every step shares, built from the config's rows: offer dialogs, the geo dialog and
 * the no-network dialog, and the step button's way on.
 */
public class DialogUtils {

    /** The config's first screen; the geo dialog shows only once it is set. */
    private static ScreenTab currentScreen;

    public static void setCurrentScreen(ScreenTab screen) {
        currentScreen = screen;
    }

    public static ScreenTab getCurrentScreen() {
        return currentScreen;
    }

    /**
     * The dialog's texts and its buttons: a positive button opens the offer (offerUrl, else the
     * dialog's) and remembers its package; a negative one shows the dialog's "no" texts, if it has
     * them, before it gives up. Giving up or accepting ends with callback.onFailed(tag), except
     * that accepting a step button's dialog leaves the finish ad pending until the user is back.
     */
    public static void showOfferDialog(final Activity activity, final String offerUrl, final DialogTab dialog,
            final LoadCallback callback, final String tag) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(text(dialog.getTitle()))
                    .setMessage(text(dialog.getDescription()))
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            callback.onCancel();
                        }
                    });
            final DialogInterface.OnClickListener accept = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    String url = offerUrl != null ? offerUrl : dialog.getUrlOffer();
                    if (!TextUtils.isEmpty(url)) {
                        String pkg = Uri.parse(url).getQueryParameter("id");
                        if (pkg != null)
                            AppPrefs.setPendingPackage(pkg);
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    if ("BUTTON".equals(tag))
                        AppPrefs.setAdPending(true);
                    else
                        callback.onFailed(tag);
                }
            };
            final DialogInterface.OnClickListener decline = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (TextUtils.isEmpty(dialog.getNoDialogText())) {
                        callback.onFailed(tag);
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle(dialog.getNoDialogTitle())
                            .setMessage(dialog.getNoDialogText())
                            .setPositiveButton(dialog.getNoDialogButtonPositive(), accept)
                            .setNegativeButton(dialog.getNoDialogButtonNegative(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    callback.onFailed(tag);
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            };
            List<ButtonTab> buttons = HelperFactory.getHelper().getButtonDao().getButtonsDialog(dialog.getId());
            for (int i = 0; i < buttons.size() && i < 2; i++) {
                String type = buttons.get(i).getTypeButton();
                boolean positive = type == null ? i == 0 : type.equalsIgnoreCase("POSITIVE");
                if (positive)
                    builder.setPositiveButton(buttons.get(i).getText(), accept);
                else
                    builder.setNegativeButton(buttons.get(i).getText(), decline);
            }
            builder.show();
        } catch (SQLException e) {
            callback.onFailed(tag);
        }
    }

    /**
     * Asks the user to turn location on, with the geo screen's texts and buttons, once per screen.
     * Only the splash passes prefs and adManager: it then goes on as without the dialog.
     */
    public static void showGeoDialog(final Activity activity, final ScreenTab geoScreen, final StatusCallback host,
            final SharedPreferences prefs, final AdManager adManager) {
        if (geoScreen == null || !"geoLocationDialog".equals(geoScreen.getType()))
            return;
        AppPrefs.setGeoDialogDisabled(true);
        try {
            List<ButtonTab> buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(geoScreen.getId());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(text(geoScreen.getTitle()))
                    .setMessage(text(geoScreen.getDescription()))
                    .setCancelable(false)
                    .setPositiveButton(buttons.size() > 0 ? buttons.get(0).getText() : activity.getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    AppPrefs.setGeoDialogShown(true);
                                    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            })
                    .setNegativeButton(buttons.size() > 1 ? buttons.get(1).getText() : activity.getString(android.R.string.cancel), null);
            AlertDialog dialog = builder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (prefs == null || adManager == null)
                        return;
                    if (prefs.getBoolean("banner", true))
                        adManager.showFinishScreenAd(geoScreen);
                    else
                        host.onClose();
                }
            });
            dialog.show();
        } catch (SQLException e) {
            AppPrefs.setGeoDialogDisabled(false);
        }
    }

    /**
     * Retry goes on through callback.onCancel once the device is online, and asks again otherwise.
     */
    public static void showNoNetworkDialog(final Activity activity, final LoadCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.no_network)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (NetworkUtils.isOnline(activity))
                            callback.onCancel();
                        else
                            showNoNetworkDialog(activity, callback);
                    }
                })
                .show();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A step's button: its own dialog first, if it has one; else straight on through
     * callback.onFailed("BUTTON").
     */
    public static void handleButtonClick(Activity activity, StatusCallback host, ButtonTab button, ScreenTab screen,
            LoadCallback callback) {
        try {
            List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsButton(button.getId());
            if (!dialogs.isEmpty()) {
                showOfferDialog(activity, null, dialogs.get(0), callback, "BUTTON");
                return;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        callback.onFailed("BUTTON");
    }

    /** The text of a text option that the row links by id only. */
    private static String text(TextOptionsTab options) throws SQLException {
        if (options == null)
            return null;
        return HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(options.getId()).get(0).getText();
    }
}
