/*
 * Tests view styling from stored config rows, campaign feed parsing, the drawing of the page
 * indicator and donut progress views, and the crash reporter. Styling reads its screen, title and
 * button rows back through the DAO helper after ConfigLoader parses an inline config. The drawing
 * test renders each view into a bitmap with draw() and samples single pixels. The crash test
 * relies on the base class's awaitRequest and await to wait for the report request and the close
 * callback.
 */
package com.elrorio.cwthree.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.TextView;

import com.elrorio.cwthree.callbacks.StatusCallback;
import com.elrorio.cwthree.data.Campaign;
import com.elrorio.cwthree.data.CampaignParser;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.elements.TextOptionsTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.vies.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.StandInTest;

/**
 * Native graphics make Bitmap and Canvas produce real pixels, which the getPixel checks in the
 * drawing test depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilitiesTest extends StandInTest {

    @Test
    public void textAndButtonsTakeTheStoredStyle() throws Exception {
        ConfigLoader.parseConfig(null, ("{'fonts':[{'id':'f1','value':'DejaVuSans.ttf'}],'screens':[{'id':'s1',"
                + "'title':{'text':'Hello','font':'f1','size':22,'color':'#112233'},"
                + "'button':[{'text':'Next','font':'f1','color':'#00FF00','color_text':'#FFFFFF','size_text':18,'radius':6}]}]}")
                .replace('\'', '"'));
        ScreenTab screen = HelperFactory.getHelper().getScreenDao().getScreensType("s1").get(0);
        // The title row is found through the id held by the screen's title reference, not by
        // position.
        TextOptionsTab title = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId()).get(0);
        ButtonTab row = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId()).get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TextView text = new TextView(activity);
        new TextStyler().applyTextOptions(activity, text, title);
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.parseColor("#112233"), text.getCurrentTextColor());
        // Size 22 is applied as sp while getTextSize reports pixels, so the expected value is 22
        // times scaledDensity; at scaledDensity 1.0 that is 22.0, within 0.01.
        assertEquals(22 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        // Font f1 must yield a loaded typeface rather than the default one.
        assertNotSame(Typeface.DEFAULT, text.getTypeface());

        Button button = new Button(activity);
        new TextStyler().applyButtonOptions(activity, button, row);
        assertEquals("Next", button.getText().toString());
        // color_text sets the label colour and color fills the background GradientDrawable; the
        // radius is not checked.
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        assertEquals(Color.GREEN, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void campaignFeedsBecomeCampaignsAndBadFeedsNone() {
        // A complete entry becomes one Campaign whose package and link are read from the feed
        // fields.
        List<Campaign> campaigns = CampaignParser.parseCampaigns("[{\"title\":\"Quiz\",\"description\":\"Play\","
                + "\"icon\":\"http://i/q.png\",\"link\":\"http://l/q\",\"package\":\"com.example.quiz\"}]", null);
        assertEquals(1, campaigns.size());
        assertEquals("com.example.quiz", campaigns.get(0).getPackageName());
        assertEquals("http://l/q", campaigns.get(0).getLink());
        // A body that is not JSON, and an entry lacking a link, both give an empty list rather
        // than an exception.
        assertTrue(CampaignParser.parseCampaigns("<html>not a feed</html>", null).isEmpty());
        assertTrue(CampaignParser.parseCampaigns("[{\"title\":\"no link\"}]", null).isEmpty());
    }

    @Test
    public void indicatorAndDonutDrawTheirState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CirclePageIndicator indicator = new CirclePageIndicator(activity, null);
        // With three dots on a 90 by 10 bitmap the samples at x 30, 45 and 60 on the middle row
        // hit the three dots; item 1 lighting the middle one shows the index is zero-based.
        indicator.setMax(3);
        indicator.setCurrentItem(1);
        indicator.setFillColor(Color.RED);
        indicator.setPageColor(Color.BLUE);
        Bitmap dots = draw(indicator, 90, 10);
        assertEquals(Color.BLUE, dots.getPixel(30, 5));
        assertEquals(Color.RED, dots.getPixel(45, 5));
        assertEquals(Color.BLUE, dots.getPixel(60, 5));

        // Progress 2 of 4 is half the ring: the right side at x 90 must be drawn in the finished
        // colour and the left side at x 10 in the unfinished colour.
        DonutProgress donut = new DonutProgress(activity, null);
        donut.setMax(4);
        donut.setProgress(2);
        donut.setFinishedStrokeColor(Color.RED);
        donut.setUnfinishedStrokeColor(Color.BLUE);
        Bitmap ring = draw(donut, 100, 100);
        assertEquals(Color.RED, ring.getPixel(90, 50));
        assertEquals(Color.BLUE, ring.getPixel(10, 50));
    }

    /**
     * Lays the view out at a fixed size with no measure pass and draws it into an ARGB_8888
     * bitmap, without attaching it to any window.
     */
    private static Bitmap draw(android.view.View view, int width, int height) {
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void anUncaughtExceptionIsReportedAndClosesTheScreen() throws Exception {
        // A one-element array lets the anonymous callback set a flag the test reads, since
        // captured locals must be effectively final.
        final boolean[] closed = new boolean[1];
        CrashReporter.install(Robolectric.buildActivity(Activity.class).setup().get(), new StatusCallback() {
            public void onSuccess(String id) { }
            public void onError(String error) { }
            public void onClose() { closed[0] = true; }
        });
        // Calls the installed default handler directly instead of throwing, so the test thread
        // survives and the handler install put in place is what gets checked.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // The report must be a POST to /crash carrying the message and a stack trace that starts
        // with the exception's class name.
        String report = awaitRequest("POST /crash", "message=boom");
        assertTrue(report.contains("stacktrace=java.lang.IllegalStateException"));
        // Closing is awaited rather than asserted at once, as the report may complete
        // asynchronously.
        await(() -> closed[0]);
    }
}
