/*
 * Parses a JSON configuration string and writes its contents into the local database through the
 * DAOs from HelperFactory, and writes a few progress settings into AppPrefs. parseConfig runs
 * fixed steps: fonts first, into a static id-to-value map that every later text block, button and
 * fault uses to resolve its font; then progress options, global options, navigation entries and
 * screens. Each screen is created before its ad networks, buttons, dialogs and inputs, and a
 * button before its nested dialog, so every child row is linked to a parent that is already
 * stored. Missing optional keys are skipped or given fixed defaults, while nested text blocks need
 * all four of their keys.
 */
package com.elrorio.cwthree.utils;

import android.content.Context;
import android.text.TextUtils;

import com.elrorio.cwthree.callbacks.BannerCallback;
import com.elrorio.cwthree.db.elements.AdNetworksTab;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.elements.FaultTab;
import com.elrorio.cwthree.db.elements.GlobalOptionsTab;
import com.elrorio.cwthree.db.elements.InputTab;
import com.elrorio.cwthree.db.elements.NavigationTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.elements.TextOptionsTab;
import com.elrorio.cwthree.db.elements.TextsTab;
import com.elrorio.cwthree.db.elements.TimerTab;
import com.elrorio.cwthree.db.factory.HelperFactory;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parsing methods are static and share the static font map, so each parseConfig call replaces
 * the lookup that any later saveFaults call will use.
 */
public class ConfigLoader implements BannerCallback {

    // Font id -> font value, filled from the "fonts" section before anything else is parsed
    private static Map<String, String> fontsById;

    /**
     * Entry point that turns one config string into stored rows. A malformed string, or a required
     * key of the wrong type, raises JSONException to the caller. A SQLException from any DAO stops
     * the remaining steps and is only printed, not rethrown. In both cases rows created by earlier
     * steps stay stored, because no transaction is opened here.
     */
    public static void parseConfig(Context context, String config) throws JSONException {

        try {
            JSONObject mainObject = new JSONObject(config);

            // Must run before every other step, because later steps resolve font ids through
            // fontsById.
            parseFonts(mainObject);
            parseProgressStepOpts(mainObject);
            saveGlobalOptions(mainObject);
            saveNavigation(mainObject);
            // Screens run last, and each screen's children are saved inside this call.
            saveScreens(mainObject);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores one FaultTab per element of the array, each linked to the given screen, and stores
     * nothing for an empty array. When any element has a font key, fontsById must already be
     * filled by a previous parseConfig.
     */
    public static void saveFaults(JSONArray screen, ScreenTab screenTab) throws SQLException, JSONException {
        for (int j = 0; j < screen.length(); j++) {
            FaultTab fault = new FaultTab();
            fault.setScreenTab(screenTab);
            JSONObject screenElement = screen.getJSONObject(j);
            if (screenElement.has("text")) {
                fault.setText(screenElement.getString("text"));
            }

            if (screenElement.has("title")) {
                fault.setTitle(screenElement.getString("title"));
            }

            if (screenElement.has("text_button")) {
                fault.setTextButton(screenElement.getString("text_button"));
            }

            if (screenElement.has("font")) {
                String fontId = screenElement.getString("font");
                // Example: with fonts [{"id":"f1","value":"serif"}], font "f1" stores serif, while
                // an undeclared "f2" stores null.
                fault.setFont(fontsById.get(fontId));
            }

            if (screenElement.has("icon")) {
                fault.setIcon(screenElement.getString("icon"));
            }

            if (screenElement.has("icon_button")) {
                fault.setIconButton(screenElement.getString("icon_button"));
            }

            if (screenElement.has("description")) {
                fault.setDescription(screenElement.getString("description"));
            }

            // Only two keys here have defaults: the description size falls back to 18 and rating
            // falls back to false. Other absent keys leave their fields unset.
            if (screenElement.has("text_size_description")) {
                fault.setTextSizeDescription(screenElement.getInt("text_size_description"));
            } else {
                fault.setTextSizeDescription(18);
            }

            if (screenElement.has("rating")) {
                fault.setRating(screenElement.getBoolean("rating"));
            } else {
                fault.setRating(false);
            }

            if (screenElement.has("type_fault_offer")) {
                fault.setTypeFaultOffer(screenElement.getString("type_fault_offer"));
            }

            if (screenElement.has("size")) {
                fault.setSize(screenElement.getInt("size"));
            }

            if (screenElement.has("color")) {
                fault.setColor(screenElement.getString("color"));
            }

            if (screenElement.has("offer_url")) {
                fault.setOfferUrl(screenElement.getString("offer_url"));
            }

            if (screenElement.has("offer_package")) {
                fault.setOfferPackage(screenElement.getString("offer_package"));
            }
            if (screenElement.has("check")) {
                fault.setCheck(screenElement.getBoolean("check"));
            }

            // Each fault is created as soon as it is filled, so a failure on element j leaves
            // elements 0 to j-1 stored.
            HelperFactory.getHelper().getFaultDao().create(fault);
        }
    }

    /**
     * Rebuilds the map on every call, which drops ids from an earlier config. Entries lacking
     * either id or value are skipped, and a repeated id keeps the last value because put
     * overwrites it.
     */
    private static void parseFonts(JSONObject mainObject) throws JSONException {
        fontsById = new HashMap<>();
        if (mainObject.has("fonts")) {
            JSONArray fonts = mainObject.getJSONArray("fonts");
            for (int i = 0; i < fonts.length(); i++) {
                JSONObject fontObject = fonts.getJSONObject(i);
                if (fontObject.has("id") && fontObject.has("value")) {
                    String key = fontObject.getString("id");
                    String value = fontObject.getString("value");
                    fontsById.put(key, value);
                }
            }
        }
    }

    /**
     * Handles the optional single dialog object inside a screen button. The title and description
     * text blocks are created before the dialog, and the dialog before its own buttons, so each
     * reference points to a stored row.
     */
    private static void saveDialogButton(JSONObject button, ButtonTab buttonTab) throws SQLException, JSONException {
        if (button.has("dialog_button")) {
            JSONObject dialogButton = button.getJSONObject("dialog_button");
            DialogTab dialogTab = new DialogTab();
            dialogTab.setButton(buttonTab);
            if (dialogButton.has("title")) {
                TextOptionsTab title = createTextOptions(dialogButton.getJSONObject("title"));
                HelperFactory.getHelper().getTextOptionsDao().create(title);
                dialogTab.setTitle(title);
            }
            if (dialogButton.has("description")) {
                TextOptionsTab description = createTextOptions(dialogButton.getJSONObject("description"));
                HelperFactory.getHelper().getTextOptionsDao().create(description);
                dialogTab.setDescription(description);
            }
            if (dialogButton.has("no_dialog_title")) {
                dialogTab.setNoDialogTitle(dialogButton.getString("no_dialog_title"));
            }
            if (dialogButton.has("no_dialog_text")) {
                dialogTab.setNoDialogText(dialogButton.getString("no_dialog_text"));
            }
            if (dialogButton.has("no_dialog_button_yes")) {
                dialogTab.setNoDialogButtonPositive(dialogButton.getString("no_dialog_button_yes"));
            }
            if (dialogButton.has("no_dialog_button_no")) {
                dialogTab.setNoDialogButtonNegative(dialogButton.getString("no_dialog_button_no"));
            }
            if (dialogButton.has("url_offer")) {
                dialogTab.setUrlOffer(dialogButton.getString("url_offer"));
            }
            HelperFactory.getHelper().getDialogDao().create(dialogTab);
            // Buttons inside this dialog are linked to the dialog, not to a screen.
            // saveButtonsOfDialog does not look for further nested dialogs.
            saveButtonsOfDialog(dialogButton, dialogTab);
        }
    }

    /**
     * Uses the same field mapping as saveScreenButtons, except that location_button is not read
     * and no dialog_button is followed. An absent or empty button array stores nothing.
     */
    private static void saveButtonsOfDialog(JSONObject dialog, DialogTab dialogTab) throws SQLException, JSONException {
        if (dialog.has("button")) {
            JSONArray button = dialog.getJSONArray("button");
            for (int i = 0; i < button.length(); i++) {
                ButtonTab buttonTab = new ButtonTab();
                buttonTab.setDialogTab(dialogTab);
                JSONObject o = button.getJSONObject(i);
                if (o.has("text")) {
                    buttonTab.setText(o.getString("text"));
                }
                if (o.has("type_button")) {
                    buttonTab.setTypeButton(o.getString("type_button"));
                }
                if (o.has("text_restart")) {
                    buttonTab.setTextRestart(o.getString("text_restart"));
                }
                if (o.has("font")) {
                    String fontId = o.getString("font");
                    // An undeclared font id stores a null font, as in saveFaults.
                    buttonTab.setFont(fontsById.get(fontId));
                }
                if (o.has("color")) {
                    buttonTab.setColor(o.getString("color"));
                }
                if (o.has("color_text")) {
                    buttonTab.setColorText(o.getString("color_text"));
                }
                // The JSON number is read as a double and narrowed to float, so 12.5 is kept as
                // 12.5f.
                if (o.has("radius")) {
                    buttonTab.setRadius((float) o.getDouble("radius"));
                }
                if (o.has("size_text")) {
                    buttonTab.setSizeText(o.getInt("size_text"));
                }
                if (o.has("transition_step")) {
                    buttonTab.setTransitionStep(o.getString("transition_step"));
                }
                if (o.has("state")) {
                    buttonTab.setState(o.getString("state"));
                }
                if (o.has("timer")) {
                    buttonTab.setTimer(o.getInt("timer"));
                }
                if (o.has("button_advertising")) {
                    buttonTab.setButtonAdvertising(o.getString("button_advertising"));
                }

                HelperFactory.getHelper().getButtonDao().create(buttonTab);
            }
        }
    }

    /**
     * Creates one AdNetworksTab per element of ad_networks, linked to the screen that saveScreens
     * has already created.
     */
    private static void saveAdNetworks(JSONObject screen, ScreenTab screenTab) throws SQLException, JSONException {
        if (screen.has("ad_networks")) {
            JSONArray network = screen.getJSONArray("ad_networks");
            for (int i = 0; i < network.length(); i++) {
                AdNetworksTab tab = new AdNetworksTab();
                tab.setScreenTab(screenTab);
                JSONObject o = network.getJSONObject(i);
                if (o.has("name")) {
                    tab.setName(o.getString("name"));
                }
                if (o.has("icon")) {
                    tab.setIcon(o.getString("icon"));
                }
                if (o.has("text_button")) {
                    tab.setTextButton(o.getString("text_button"));
                }
                if (o.has("title")) {
                    // Each text block is created as its own TextOptionsTab before the network row
                    // that references it.
                    TextOptionsTab title = createTextOptions(o.getJSONObject("title"));
                    HelperFactory.getHelper().getTextOptionsDao().create(title);
                    tab.setTitle(title);
                }
                if (o.has("description")) {
                    TextOptionsTab description = createTextOptions(o.getJSONObject("description"));
                    HelperFactory.getHelper().getTextOptionsDao().create(description);
                    tab.setDescription(description);
                }
                // Each network is created right after it is filled, so earlier networks stay
                // stored if a later element fails to parse.
                HelperFactory.getHelper().getAdNetworksDao().create(tab);
            }
        }
    }

    /**
     * Writes to AppPrefs, not to the database, so these values belong to no screen. An absent key
     * means this call does not touch that preference.
     */
    private static void parseProgressStepOpts(JSONObject mainObject) throws JSONException {
        if (mainObject.has("progress_step_opts")) {
            JSONObject step_opts = mainObject.getJSONObject("progress_step_opts");
            if (step_opts.has("visible")) {
                AppPrefs.setProgressStepVisible(step_opts.getBoolean("visible"));
            }
            if (step_opts.has("color_active")) {
                AppPrefs.setProgressColorActive(step_opts.getString("color_active"));
            }
            if (step_opts.has("color_inactive")) {
                AppPrefs.setProgressColorInactive(step_opts.getString("color_inactive"));
            }
        }
    }

    /**
     * Creates one button row per element of the screen's button array and links it to the screen.
     * Each button may carry one nested dialog.
     */
    private static void saveScreenButtons(JSONObject screen, ScreenTab screenTab) throws SQLException, JSONException {
        if (screen.has("button")) {
            JSONArray button = screen.getJSONArray("button");
            for (int i = 0; i < button.length(); i++) {
                ButtonTab buttonTab = new ButtonTab();
                buttonTab.setScreenTab(screenTab);
                JSONObject o = button.getJSONObject(i);
                if (o.has("text")) {
                    buttonTab.setText(o.getString("text"));
                }
                if (o.has("type_button")) {
                    buttonTab.setTypeButton(o.getString("type_button"));
                }
                if (o.has("location_button")) {
                    buttonTab.setLocationButton(o.getString("location_button"));
                }
                if (o.has("text_restart")) {
                    buttonTab.setTextRestart(o.getString("text_restart"));
                }
                if (o.has("font")) {
                    String fontId = o.getString("font");
                    // An undeclared font id stores a null font.
                    buttonTab.setFont(fontsById.get(fontId));
                }
                if (o.has("color")) {
                    buttonTab.setColor(o.getString("color"));
                }
                if (o.has("color_text")) {
                    buttonTab.setColorText(o.getString("color_text"));
                }
                if (o.has("radius")) {
                    buttonTab.setRadius((float) o.getDouble("radius"));
                }
                if (o.has("size_text")) {
                    buttonTab.setSizeText(o.getInt("size_text"));
                }
                if (o.has("transition_step")) {
                    buttonTab.setTransitionStep(o.getString("transition_step"));
                }
                if (o.has("state")) {
                    buttonTab.setState(o.getString("state"));
                }
                if (o.has("timer")) {
                    buttonTab.setTimer(o.getInt("timer"));
                }
                if (o.has("button_advertising")) {
                    buttonTab.setButtonAdvertising(o.getString("button_advertising"));
                }

                // The button is created before saveDialogButton so that the nested DialogTab can
                // reference a stored button.
                HelperFactory.getHelper().getButtonDao().create(buttonTab);
                saveDialogButton(o, buttonTab);
            }
        }
    }

    /**
     * Stores at most one GlobalOptionsTab per call, and nothing if global_opts is absent. Its text
     * blocks are already created inside createGlobalOptions.
     */
    private static void saveGlobalOptions(JSONObject mainObject) throws SQLException, JSONException {
        if (mainObject.has("global_opts")) {
            GlobalOptionsTab globalOptionsTab = createGlobalOptions(mainObject.getJSONObject("global_opts"));
            HelperFactory.getHelper().getGlobalOptionsDao().create(globalOptionsTab);
        }
    }

    /**
     * Each input may carry a description text block, which is created before the input. key and
     * radius are optional and stay unset when absent.
     */
    private static void saveInputs(JSONObject screen, ScreenTab screenTab) throws SQLException, JSONException {
        if (screen.has("input")) {
            JSONArray input = screen.getJSONArray("input");
            for (int i = 0; i < input.length(); i++) {
                InputTab inputTab = new InputTab();
                inputTab.setScreenTab(screenTab);
                JSONObject o = input.getJSONObject(i);
                if (o.has("description")) {
                    TextOptionsTab description = createTextOptions(o.getJSONObject("description"));
                    HelperFactory.getHelper().getTextOptionsDao().create(description);
                    inputTab.setDescription(description);
                }
                if (o.has("key")) {
                    inputTab.setKey(o.getString("key"));
                }
                if (o.has("radius")) {
                    // Like button radius, the value is read as a double and narrowed to float.
                    inputTab.setRadius((float) o.getDouble("radius"));
                }
                HelperFactory.getHelper().getInputDao().create(inputTab);
            }
        }
    }

    /**
     * Each non-empty string in navigation becomes one NavigationTab, in array order. Example:
     * ["a","","b"] stores rows for a and b only, because TextUtils.isEmpty is true for null or
     * zero-length values.
     */
    private static void saveNavigation(JSONObject mainObject) throws SQLException, JSONException {
        if (mainObject.has("navigation")) {
            JSONArray navigation = mainObject.getJSONArray("navigation");
            for (int i = 0; i < navigation.length(); i++) {
                String value = navigation.getString(i);
                if (!TextUtils.isEmpty(value)) {
                    NavigationTab navigationTab = new NavigationTab(value);
                    HelperFactory.getHelper().getNavigationDao().create(navigationTab);
                }
            }
        }
    }

    /**
     * Reads an array of dialogs linked to the screen. It differs from saveDialogButton, which
     * reads one object linked to a button, and it also reads the moment key.
     */
    private static void saveDialogs(JSONObject screen, ScreenTab screenTab) throws SQLException, JSONException {
        if (screen.has("dialog")) {
            JSONArray dialog = screen.getJSONArray("dialog");
            for (int i = 0; i < dialog.length(); i++) {
                DialogTab dialogTab = new DialogTab();
                dialogTab.setScreenTab(screenTab);
                JSONObject o = dialog.getJSONObject(i);
                if (o.has("title")) {
                    TextOptionsTab title = createTextOptions(o.getJSONObject("title"));
                    HelperFactory.getHelper().getTextOptionsDao().create(title);
                    dialogTab.setTitle(title);
                }
                if (o.has("description")) {
                    TextOptionsTab description = createTextOptions(o.getJSONObject("description"));
                    HelperFactory.getHelper().getTextOptionsDao().create(description);
                    dialogTab.setDescription(description);
                }
                if (o.has("no_dialog_title")) {
                    dialogTab.setNoDialogTitle(o.getString("no_dialog_title"));
                }
                if (o.has("no_dialog_text")) {
                    dialogTab.setNoDialogText(o.getString("no_dialog_text"));
                }
                if (o.has("no_dialog_button_yes")) {
                    dialogTab.setNoDialogButtonPositive(o.getString("no_dialog_button_yes"));
                }
                if (o.has("no_dialog_button_no")) {
                    dialogTab.setNoDialogButtonNegative(o.getString("no_dialog_button_no"));
                }
                if (o.has("url_offer")) {
                    dialogTab.setUrlOffer(o.getString("url_offer"));
                }
                if (o.has("moment")) {
                    dialogTab.setMoment(o.getString("moment"));
                }
                // The dialog is created before saveButtonsOfDialog so that its buttons can link to
                // the stored dialog.
                HelperFactory.getHelper().getDialogDao().create(dialogTab);
                saveButtonsOfDialog(o, dialogTab);
            }
        }
    }

    /**
     * For each screen, reads the scalar keys and nested blocks into a ScreenTab and creates it,
     * and only then saves the children that need the stored screen. An absent screens key stores
     * no screens.
     */
    private static void saveScreens(JSONObject mainObject) throws SQLException, JSONException {
        if (mainObject.has("screens")) {
            JSONArray screens = mainObject.getJSONArray("screens");
            for (int i = 0; i < screens.length(); i++) {
                ScreenTab screenTab = new ScreenTab();

                JSONObject screen = screens.getJSONObject(i);

                if (screen.has("id")) {
                    screenTab.setIdScreen(screen.getString("id"));
                }

                // Three keys have defaults when absent: progress_step_visible is false,
                // display_header is true, and count_banner is 0.
                if (screen.has("progress_step_visible")) {
                    screenTab.setProgressStepVisible(screen.getBoolean("progress_step_visible"));
                } else {
                    screenTab.setProgressStepVisible(false);
                }
                if (screen.has("header_color")) {

                    screenTab.setHeaderColor(screen.getString("header_color"));
                }
                if (screen.has("step")) {
                    screenTab.setStep(screen.getInt("step"));
                }
                if (screen.has("display_header")) {
                    screenTab.setDisplayHeader(screen.getBoolean("display_header"));
                } else {
                    screenTab.setDisplayHeader(true);
                }
                if (screen.has("type")) {
                    screenTab.setType(screen.getString("type"));
                }
                if (screen.has("type_advertising")) {
                    screenTab.setTypeAdvertising(screen.getString("type_advertising"));
                }
                if (screen.has("location_advertising")) {
                    screenTab.setLocationAdvertising(screen.getString("location_advertising"));
                }
                if (screen.has("background")) {
                    screenTab.setBackground(screen.getString("background"));
                }
                if (screen.has("icon")) {
                    screenTab.setIcon(screen.getString("icon"));
                }
                if (screen.has("appWall_url")) {
                    screenTab.setAppwallUrl(screen.getString("appWall_url"));
                }
                if (screen.has("count_download_offer")) {
                    // count_download_offer and max_coins have no default and stay unset when
                    // absent.
                    screenTab.setCountDownloadOffer(screen.getInt("count_download_offer"));
                }
                if (screen.has("count_banner")) {
                    screenTab.setCountBanner(screen.getInt("count_banner"));
                } else {
                    screenTab.setCountBanner(0);
                }
                if (screen.has("max_coins")) {
                    screenTab.setMaxCoins(screen.getInt("max_coins"));
                }
                if (screen.has("url_request")) {
                    screenTab.setUrlRequest(screen.getString("url_request"));
                }
                if (screen.has("type_fault")) {
                    screenTab.setTypeFault(screen.getString("type_fault"));
                }
                if (screen.has("url_list_fault")) {
                    screenTab.setUrlListFault(screen.getString("url_list_fault"));
                }
                // Each of the five text blocks below is created as its own TextOptionsTab before
                // the screen row that references it.
                if (screen.has("title")) {
                    TextOptionsTab title = createTextOptions(screen.getJSONObject("title"));
                    HelperFactory.getHelper().getTextOptionsDao().create(title);
                    screenTab.setTitle(title);
                }
                if (screen.has("description")) {
                    TextOptionsTab description = createTextOptions(screen.getJSONObject("description"));
                    HelperFactory.getHelper().getTextOptionsDao().create(description);
                    screenTab.setDescription(description);
                }
                if (screen.has("form_title")) {
                    TextOptionsTab form_title = createTextOptions(screen.getJSONObject("form_title"));
                    HelperFactory.getHelper().getTextOptionsDao().create(form_title);
                    screenTab.setFormTitle(form_title);
                }
                if (screen.has("form_description")) {
                    TextOptionsTab form_description = createTextOptions(screen.getJSONObject("form_description"));
                    HelperFactory.getHelper().getTextOptionsDao().create(form_description);
                    screenTab.setFormDescription(form_description);
                }
                if (screen.has("title_appwall")) {
                    TextOptionsTab title_appwall = createTextOptions(screen.getJSONObject("title_appwall"));
                    HelperFactory.getHelper().getTextOptionsDao().create(title_appwall);
                    screenTab.setTitleAppwall(title_appwall);
                }
                // The timer is created before its texts so that each TextsTab can reference it. It
                // is also created before the screen, so the screen's timer reference points to a
                // stored row.
                if (screen.has("timer")) {
                    JSONObject timer = screen.getJSONObject("timer");
                    TimerTab timerTab = createTimerTab(timer);
                    HelperFactory.getHelper().getTimerDAO().create(timerTab);

                    if (timer.has("texts_timer")) {
                        JSONArray timerText = timer.getJSONArray("texts_timer");
                        for (int j = 0; j < timerText.length(); j++) {
                            // One TextsTab per string in texts_timer, in array order, each linked
                            // to this timer.
                            TextsTab textsTab = new TextsTab(timerText.getString(j), timerTab);
                            HelperFactory.getHelper().getTextsDao().create(textsTab);
                        }
                    }
                    screenTab.setTimer(timerTab);
                }
                if (screen.has("icon_line")) {
                    screenTab.setIconLine(screen.getString("icon_line"));
                }

                // The children below take screenTab as their parent, so this create must come
                // first. They are saved in the order of the calls, and a failure in one leaves the
                // screen and any earlier children stored.
                HelperFactory.getHelper().getScreenDao().create(screenTab);
                saveAdNetworks(screen, screenTab);
                saveScreenButtons(screen, screenTab);
                saveDialogs(screen, screenTab);
                saveInputs(screen, screenTab);
            }
        }
    }

    /**
     * All four keys are required, and a missing one throws JSONException, which stops parseConfig.
     * The result is returned unsaved, so each caller creates it through the DAO before linking it.
     * The font id goes through fontsById, so an undeclared id gives a null font.
     */
    private static TextOptionsTab createTextOptions(JSONObject json) throws JSONException {
        String text = json.getString("text");
        String fontId = json.getString("font");
        int size = json.getInt("size");
        String color = json.getString("color");

        return new TextOptionsTab(text, fontsById.get(fontId), size, color);
    }

    /**
     * Creates the title and description text blocks here, but returns the options object unsaved
     * for saveGlobalOptions to create.
     */
    private static GlobalOptionsTab createGlobalOptions(JSONObject json) throws SQLException, JSONException {
        GlobalOptionsTab options = new GlobalOptionsTab();
        if (json.has("background")) {
            options.setBackground(json.getString("background"));
        }
        if (json.has("icon")) {
            options.setIcon(json.getString("icon"));
        }
        if (json.has("title")) {
            TextOptionsTab title = createTextOptions(json.getJSONObject("title"));
            HelperFactory.getHelper().getTextOptionsDao().create(title);
            options.setTitle(title);
        }
        if (json.has("description")) {
            TextOptionsTab description = createTextOptions(json.getJSONObject("description"));
            HelperFactory.getHelper().getTextOptionsDao().create(description);
            options.setDescription(description);
        }
        return options;
    }

    /**
     * Reads the "timer" object of a screen. The result is returned unsaved; the caller persists it.
     */
    private static TimerTab createTimerTab(JSONObject json) throws JSONException {
        TimerTab timer = new TimerTab();

        if (json.has("text_color")) {
            timer.setTextColor(json.getString("text_color"));
        }
        if (json.has("seconds")) {
            timer.setSecond(json.getInt("seconds"));
        }
        if (json.has("background_color")) {
            timer.setBackgroundColor(json.getString("background_color"));
        }
        if (json.has("color")) {
            timer.setColor(json.getString("color"));
        }
        // index_takes_time is read as a double and takes_time as an int, so a fractional
        // takes_time is truncated by getInt.
        if (json.has("index_takes_time")) {
            timer.setIndexTakesTime(json.getDouble("index_takes_time"));
        }
        if (json.has("takes_time")) {
            timer.setTakesTime(json.getInt("takes_time"));
        }
        if (json.has("title_timer")) {
            timer.setTitleTimer(json.getString("title_timer"));
        }
        // Missing sizes fall back to 20 for the title and 12 for the timer texts. The other absent
        // keys stay unset.
        if (json.has("text_size_title")) {
            timer.setTextSizeTitle(json.getInt("text_size_title"));
        } else {
            timer.setTextSizeTitle(20);
        }
        if (json.has("texts_size_timer")) {
            timer.setTextsSizeTimer(json.getInt("texts_size_timer"));
        } else {
            timer.setTextsSizeTimer(12);
        }
        return timer;
    }

}
