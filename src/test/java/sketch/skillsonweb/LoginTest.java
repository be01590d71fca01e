/*
 * Drives the login screen through fillIn, which starts a fresh Login, types both fields and taps
 * the button. Each test then checks what SharedPrefManager holds on the test context, which screen
 * followed and which toast appeared.
 */
package sketch.skillsonweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sketch.skillsonweb.Controllers.SharedPrefManager;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    private Login fillIn(String email, String password) {
        Login login = start(Login.class);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensTheHome() {
        Login login = fillIn("anna@example.com", "secret1");
        // The stored keys are read only after the screen is finishing, which happens once the
        // answer has been handled.
        waitFor("sign-in", login::isFinishing);
        started(login, NavigationDrawer.class);
        SharedPrefManager prefs = new SharedPrefManager(context);
        assertTrue(prefs.isLoggedIn());
        assertEquals("1", prefs.getKey("id"));
        assertEquals("Anna", prefs.getKey("first_name"));
        assertEquals("Baker", prefs.getKey("last_name"));
        assertEquals("anna@example.com", prefs.getKey("email"));
        assertEquals("Baker Training", prefs.getKey("organization"));
        // The picture key comes back as an empty string, not null.
        assertEquals("", prefs.getKey("profile_pic"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        Login login = fillIn("anna@example.com", "nope");
        waitForToast("Invalid email or password");
        assertFalse(login.isFinishing());
        assertFalse(new SharedPrefManager(context).isLoggedIn());
    }

    @Test
    public void emptyFieldsAreWarnedAndNothingIsSent() {
        // Each empty field is caught on the device. Afterwards the server log must show no login
        // request from either attempt.
        fillIn("", "secret1");
        assertEquals("Enter Your Email", ShadowToast.getTextOfLatestToast());
        fillIn("anna@example.com", "");
        assertEquals("Enter Your Password", ShadowToast.getTextOfLatestToast());
        assertFalse(server.log().contains("login"));
    }

    @Test
    public void aSignedInUserSkipsTheForm() {
        signIn();
        // With a user already stored, the form finishes at once and forwards to home without any
        // input.
        Login login = start(Login.class);
        assertTrue(login.isFinishing());
        started(login, NavigationDrawer.class);
    }

    @Test
    public void anUnreachableServerShowsAConnectionError() {
        // With the server stopped the request cannot connect. The screen must show Connection
        // Error and stay open.
        server.stop();
        Login login = fillIn("anna@example.com", "secret1");
        waitForToast("Connection Error");
        assertFalse(login.isFinishing());
    }
}
