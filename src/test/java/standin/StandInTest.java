package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.mellerel.ads.analytics.Analytics;
import com.mellerel.ads.core.request.AdRequester;
import com.mellerel.ads.core.util.Tracker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/**
 * Runs the stand-in server on the port that the app's settings name, around each test class.
 */
public abstract class StandInTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(8089, Paths.get("src/test/resources/standin"), Paths.get("stubs/data")).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Each test has a new application: the SDK's process-wide singletons must not keep the last one.
     */
    @Before
    public void forgetRequestsAndSingletons() throws Exception {
        server.requests.clear();
        for (Class<?> type : new Class<?>[]{Tracker.class, Analytics.class, AdRequester.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Waits, running the main looper, until a matching request has arrived. */
    protected static String awaitRequest(final String start, final String part) throws Exception {
        final String[] found = new String[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server.requests) {
                    for (String line : server.requests) {
                        if (line.startsWith(start) && line.contains(part))
                            found[0] = line;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** How many requests have arrived that start so; the server adds to the list meanwhile. */
    protected static long count(String start) {
        synchronized (server.requests) {
            return server.requests.stream().filter(r -> r.startsWith(start)).count();
        }
    }

    /**
     * Waits until the condition holds, letting the main looper run in steps of 10 ms, so that the
     * app's clock keeps pace with its worker threads and the server.
     */
    protected static void await(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 4000 && !condition.call(); i++) {
            long until = SystemClock.uptimeMillis() + 10;
            // One task at a time, and a bounded number: screens that animate without end keep
            // posting work that is due at once.
            for (int task = 0; task < 50 && looper.getNextScheduledTaskTime().toMillis() > 0
                    && looper.getNextScheduledTaskTime().toMillis() <= until; task++) {
                looper.runOneTask();
            }
            if (SystemClock.uptimeMillis() < until)
                ShadowSystemClock.advanceBy(Duration.ofMillis(until - SystemClock.uptimeMillis()));
            Thread.sleep(5);
        }
        if (!condition.call())
            throw new AssertionError("not reached; last requests: "
                    + server.requests.subList(Math.max(0, server.requests.size() - 5), server.requests.size()));
    }
}
