/*
 * Robolectric tests of ConfigLoader.parseConfig, which turns a JSON config into database rows and
 * progress preferences. One full config string covers fonts, progress options, global options,
 * navigation and two screens. The first screen has a nested timer, networks, buttons, dialogs and
 * inputs, and the second is nearly empty. Tests read the rows back through the DAOs, and vary the
 * string to check defaults, an unknown font and an aborted parse.
 */
package com.elrorio.cwthree.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.robolectric.RuntimeEnvironment;

import com.elrorio.cwthree.CWThreeApplication;
import com.elrorio.cwthree.db.DataBaseHelper;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.elements.NavigationTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.elements.TextsTab;
import com.elrorio.cwthree.db.elements.TimerTab;
import com.elrorio.cwthree.db.factory.HelperFactory;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    /**
     * A complete text option with text, font id, size and color, reused wherever the config needs
     * one.
     */
    private static final String TEXT = "{'text':'Hello','font':'f1','size':22,'color':'#112233'}";

    /**
     * The trailing replace turns every single quote into a double quote, so no value in this
     * string may contain an apostrophe.
     */
    private static final String FULL = ("{'fonts':[{'id':'f1','value':'DejaVuSans.ttf'}],"
            + "'progress_step_opts':{'visible':true,'color_active':'#00FF00','color_inactive':'#777777'},"
            + "'global_opts':{'background':'#FFFFFF','icon':'logo','title':" + TEXT + "},"
            + "'navigation':['s1','','s2'],"
            + "'screens':[{'id':'s1','type':'timerStep','step':1,'title':" + TEXT + ","
            + "  'timer':{'seconds':30,'takes_time':5,'index_takes_time':0.5,'texts_timer':['one','two']},"
            + "  'ad_networks':[{'name':'tapjoy','text_button':'Go','title':" + TEXT + "}],"
            + "  'button':[{'text':'Next','font':'f1','radius':4.5,'size_text':18,'dialog_button':"
            + "      {'title':" + TEXT + ",'url_offer':'http://offer','button':[{'text':'Yes'},{'text':'No'}]}}],"
            + "  'dialog':[{'moment':'start','title':" + TEXT + ",'button':[{'text':'Ok'}]}],"
            + "  'input':[{'key':'name','radius':2,'description':" + TEXT + "}]},"
            + " {'id':'s2','type':'finalStep','display_header':false,'count_banner':4}]}").replace('\'', '"');

    private DataBaseHelper db() {
        return HelperFactory.getHelper();
    }

    @Test
    public void parseConfigFillsTheDatabaseAndProgressOptions() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CWThreeApplication);
        // Here a real context is passed, while the other tests pass null.
        ConfigLoader.parseConfig(RuntimeEnvironment.getApplication(), FULL);

        List<NavigationTab> navigation = db().getNavigationDao().getAllNavigations();
        // The empty navigation entry is skipped, so three entries give two rows in order.
        assertEquals(2, navigation.size());
        assertEquals("s1", navigation.get(0).getValue());
        assertEquals("s2", navigation.get(1).getValue());

        ScreenTab s1 = db().getScreenDao().getScreensType("s1").get(0);
        assertEquals("timerStep", s1.getType());
        assertEquals("Hello", db().getTextOptionsDao().getTextOptionsID(s1.getTitle().getId()).get(0).getText());
        // The title's font id f1 is resolved through fonts to its file name.
        assertEquals("DejaVuSans.ttf", db().getTextOptionsDao().getTextOptionsID(s1.getTitle().getId()).get(0).getFont());

        TimerTab timer = db().getTimerDAO().getTimerID(s1.getTimer().getId()).get(0);
        assertEquals(30, timer.getSecond());
        assertEquals(0.5, timer.getIndexTakesTime(), 0);
        List<TextsTab> texts = db().getTextsDao().getTextTimer(timer.getId());
        assertEquals("one", texts.get(0).getText());
        assertEquals("two", texts.get(1).getText());

        assertEquals("tapjoy", db().getAdNetworksDao().getAdNetworksScreen(s1.getId()).get(0).getName());
        List<ButtonTab> buttons = db().getButtonDao().getButtonsScreen(s1.getId());
        assertEquals(1, buttons.size());
        // The button radius 4.5 is kept as a float.
        assertEquals(4.5f, buttons.get(0).getRadius(), 0);
        DialogTab offer = db().getDialogDao().getDialogsButton(buttons.get(0).getId()).get(0);
        assertEquals("http://offer", offer.getUrlOffer());
        // The offer dialog holds both of its buttons, and the start dialog is found by screen and
        // moment.
        assertEquals(2, db().getButtonDao().getButtonsDialog(offer.getId()).size());
        DialogTab start = db().getDialogDao().getDialogsMoment(s1.getId(), "start").get(0);
        assertEquals("Ok", db().getButtonDao().getButtonsDialog(start.getId()).get(0).getText());
        assertEquals("name", db().getInputDao().getInputsScreen(s1.getId()).get(0).getKey());

        assertEquals("#FFFFFF", db().getGlobalOptionsDao().getAllGlobalOptions().get(0).getBackground());
        // progress_step_opts goes to the preferences, not the database.
        assertTrue(AppPrefs.isIndicatorVisible());
        assertEquals("#00FF00", AppPrefs.getIndicatorFillColor());
        assertEquals("#777777", AppPrefs.getIndicatorPageColor());
    }

    @Test
    public void absentKeysTakeTheirDefaults() throws Exception {
        ConfigLoader.parseConfig(null, FULL);
        ScreenTab s1 = db().getScreenDao().getScreensType("s1").get(0);
        ScreenTab s2 = db().getScreenDao().getScreensType("s2").get(0);
        // s1 omits display_header, progress step visibility, count_banner and the timer text
        // sizes, which default to true, false, 0, 20 and 12. s2 sets its header and banner count
        // and, lacking a timer and a title, stores neither.
        assertTrue(s1.isDisplayHeader());
        assertFalse(s1.isProgressStepVisible());
        assertEquals(0, s1.getCountBanner());
        TimerTab timer = db().getTimerDAO().getTimerID(s1.getTimer().getId()).get(0);
        assertEquals(20, timer.getTextSizeTitle());
        assertEquals(12, timer.getTextsSizeTimer());
        assertFalse(s2.isDisplayHeader());
        assertEquals(4, s2.getCountBanner());
        assertNull(s2.getTimer());
        assertNull(s2.getTitle());
    }

    @Test
    public void unknownFontIdStoresNoFont() throws Exception {
        // String.replace hits every text option, since each one carries the same font and size
        // pair, so every such f1 becomes f9. The title's font is then stored as null, while the
        // button's font, which is followed by radius, still resolves to DejaVuSans.ttf.
        ConfigLoader.parseConfig(null, FULL.replace("\"font\":\"f1\",\"size\":22", "\"font\":\"f9\",\"size\":22"));
        ScreenTab s1 = db().getScreenDao().getScreensType("s1").get(0);
        assertNull(db().getTextOptionsDao().getTextOptionsID(s1.getTitle().getId()).get(0).getFont());
        assertEquals("DejaVuSans.ttf", db().getButtonDao().getButtonsScreen(s1.getId()).get(0).getFont());
    }

    @Test
    public void textOptionMissingAKeyAbortsTheParse() throws Exception {
        // FULL is already double-quoted, so the search text is converted the same way; the title
        // added to s2 has no font key.
        String broken = FULL.replace("'count_banner':4}".replace('\'', '"'),
                "\"count_banner\":4,\"title\":{\"text\":\"x\",\"size\":1,\"color\":\"#000000\"}}");
        try {
            ConfigLoader.parseConfig(null, broken);
            fail("a text option without a font must abort the parse");
        } catch (JSONException expected) {
        }
        // Rows written before the failure stay: s1 is stored, and s2 is not.
        assertEquals(1, db().getScreenDao().getScreensType("s1").size());
        assertTrue(db().getScreenDao().getScreensType("s2").isEmpty());
    }
}
