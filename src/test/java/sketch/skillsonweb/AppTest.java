/*
 * Base for Robolectric tests that drive the app's screens against a RestServer. Each test gets a
 * fresh server whose url replaces AppConfig.UrlDev, so every screen's requests go there. The
 * helpers start screens with extras, fill in fields and pump the main looper until Volley's
 * answers arrive. Others read back toasts, list rows and started screens.
 */
package sketch.skillsonweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sketch.skillsonweb.Controllers.AppConfig;
import sketch.skillsonweb.Controllers.SharedPrefManager;
import stubserver.RestServer;

/** Starts the stand-in server for each test and points the app at it. */
public abstract class AppTest {
    protected RestServer server;
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new RestServer();
        // Set before any screen starts, since each request reads AppConfig.UrlDev when it is
        // built.
        AppConfig.UrlDev = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
        // Glide keeps a process-wide instance; tearing it down stops image loads from one test
        // reaching the next.
        Glide.tearDown();
    }

    /** Stores the seeded user Anna as Login would after a successful sign-in. */
    protected void signIn() {
        // Writes the same keys Login stores, so Login skips its form and AddReviewAndRating
        // prefills name and email.
        SharedPrefManager prefs = new SharedPrefManager(context);
        prefs.setKey("id", "1");
        prefs.setKey("first_name", "Anna");
        prefs.setKey("last_name", "Baker");
        prefs.setKey("email", "anna@example.com");
        prefs.setKey("organization", "Baker Training");
        prefs.setKey("profile_pic", "");
        prefs.setLoggedIn(true);
    }

    /**
     * extras are key and value pairs, e.g. ("coursesId", "3", "courseTitle", "Java") puts two
     * string extras; an odd count throws on the last key. setup() takes the screen through create,
     * start and resume, so onCreate has already issued its requests.
     */
    protected <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(context, screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Runs the main looper, where Volley delivers its answers, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 10, condition);
    }

    protected static void waitFor(String what, int seconds, BooleanSupplier condition) {
        // Long arithmetic keeps seconds * 1000 from overflowing an int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Volley answers on its own threads but delivers to the main looper, which Robolectric
            // runs only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep lets the network threads make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Reached only when the deadline passes without the condition ever holding.
        fail("timed out waiting for " + what);
    }

    /** The live network threads of Volley's request queues. */
    protected static long volleyThreads() {
        // Counts NetworkDispatcher threads across the whole process, not per queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    protected static void waitForToast(String text) {
        // Compares with the latest toast only, so an earlier toast with this text does not count.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays out every row of the list and returns the text of the given view in each. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected static List<View> rows(RecyclerView list) {
        // A fixed width of 1080 px and an unspecified height let the list lay out every row, so
        // each position below has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    protected static int rowCount(RecyclerView list) {
        // Item count without any layout; zero when no adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The next screen the activity started, checked to be of the given class. */
    protected static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity consumes the intent, so a second call checks the screen started
        // after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Asks the stand-in server directly, as the app would. */
    protected JsonObject ask(String... fields) {
        // Builds the parameter map that the app's getParams would send, e.g. ("view",
        // "getCoursesList").
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        return server.call(params);
    }
}
