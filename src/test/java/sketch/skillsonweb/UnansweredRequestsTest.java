/*
 * Starts its own HttpServer on a free loopback port, whose handler records each request body and
 * never sends a response, and points AppConfig.UrlDev at it. It then fires a buy, an OTP request
 * and a subjects load. The test waits up to 75 seconds for the subjects progress dialog to close,
 * then counts the recorded bodies. Each of the two actions must appear exactly once, so giving up
 * must not resend them.
 */
package sketch.skillsonweb;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sketch.skillsonweb.Controllers.AppConfig;
import stubserver.RestServer;

/** A server that takes each request and never answers: screens give up in time and post once. */
@RunWith(RobolectricTestRunner.class)
public class UnansweredRequestsTest extends AppTest {

    @Test
    public void aLoadGivesUpWithinAMinuteAndAnOrderOrCodeIsSentOnce() throws Exception {
        // Handler threads add bodies while the test thread later reads them, hence the
        // copy-on-write list.
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer silent = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        silent.createContext(RestServer.PATH, exchange ->
                bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        silent.setExecutor(Executors.newCachedThreadPool());
        silent.start();
        try {
            AppConfig.UrlDev = "http://127.0.0.1:" + silent.getAddress().getPort() + RestServer.PATH;
            signIn();
            start(SoftSkillLibrary.class, "coursesHeadCode", "SS101").findViewById(R.id.btnAddToCart).performClick();
            UserProfile profile = start(UserProfile.class);
            type(profile, R.id.etPhoneVerify, "07700900123");
            profile.findViewById(R.id.rlSubmitToVerify).performClick();
            SubjectsList subjects = start(SubjectsList.class);

            // 75 seconds covers the minute the screen may wait, plus some margin.
            waitFor("the subjects to give up", 75, () -> !subjects.pd.isShowing());
            assertEquals(1, bodies.stream().filter(b -> b.contains("view=createAdvertiseOrders")).count());
            assertEquals(1, bodies.stream().filter(b -> b.contains("view=sendOTP")).count());
        } finally {
            // A delay of 0 drops the still-open exchanges at once.
            silent.stop(0);
        }
    }
}
