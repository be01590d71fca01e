/*
 * Each test signs in and opens the profile through open(), which waits until the country spinner
 * has three entries and the security question spinner has two. This ensures both lists have loaded
 * before any field is read or set. Saved changes are checked on the server's copy of user 1, and
 * phone verification takes its code from the server's log.
 */
package sketch.skillsonweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sketch.skillsonweb.Controllers.SharedPrefManager;

/** The profile: shown and saved fields, phone verification and logout. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest extends AppTest {

    private UserProfile open() {
        signIn();
        UserProfile profile = start(UserProfile.class);
        Spinner countries = profile.findViewById(R.id.spinner_country);
        Spinner questions = profile.findViewById(R.id.spinner_security_questions);
        waitFor("lists", () -> countries.getCount() == 3 && questions.getCount() == 2);
        return profile;
    }

    private static String text(UserProfile profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredUserAndSaveStoresTheEditedFieldsAndCountry() {
        UserProfile profile = open();
        assertEquals("Anna Baker", text(profile, R.id.etFullUserName));
        assertEquals("anna@example.com", text(profile, R.id.etEmails));
        assertEquals("Anna", text(profile, R.id.etFirstNames));
        assertEquals("Baker", text(profile, R.id.etLastNames));
        assertEquals("Baker Training", text(profile, R.id.etBusinessNames));
        // Position 1 is Ireland. Selecting position 2 below is expected to be stored as country 3.
        assertEquals("Ireland", ((Spinner) profile.findViewById(R.id.spinner_country)).getItemAtPosition(1));

        ((Spinner) profile.findViewById(R.id.spinner_country)).setSelection(2);
        ((Spinner) profile.findViewById(R.id.spinner_security_questions)).setSelection(1);
        type(profile, R.id.etFirstNames, "Anne");
        type(profile, R.id.etBusinessNames, "Baker Ltd");
        type(profile, R.id.etCity, "Leeds");
        ((CheckBox) profile.findViewById(R.id.cbPurchase)).setChecked(true);
        ((CheckBox) profile.findViewById(R.id.cbAll)).setChecked(true);
        // The save sends the edits under the server's field names, such as user_city,
        // user_country, chek_purchase and chek_all. A ticked box is stored as 1, and the security
        // question as its text rather than its position.
        profile.findViewById(R.id.rlSave).performClick();
        waitForToast("Profile updated");

        JsonObject user = server.user("1");
        assertEquals("Anne", user.get("first_name").getAsString());
        assertEquals("Baker Ltd", user.get("organization").getAsString());
        assertEquals("Leeds", user.get("user_city").getAsString());
        assertEquals("3", user.get("user_country").getAsString());
        assertEquals("What is your favourite book?", user.get("set_security_question").getAsString());
        assertEquals("1", user.get("chek_purchase").getAsString());
        assertEquals("1", user.get("chek_all").getAsString());

        profile.findViewById(R.id.ivBackImg).performClick();
        started(profile, NavigationDrawer.class);
    }

    @Test
    public void aWrongOldPasswordIsRefusedWithItsMessage() {
        UserProfile profile = open();
        // A new password typed twice makes the save check the old one. guess is wrong, so the
        // stored secret1 must stay unchanged.
        type(profile, R.id.etOldPassword, "guess");
        type(profile, R.id.etNewPassword, "secret9");
        type(profile, R.id.etRepeatNewPassword, "secret9");
        profile.findViewById(R.id.rlSave).performClick();
        waitForToast("Old password is wrong");
        assertEquals("secret1", server.user("1").get("password").getAsString());
    }

    @Test
    public void theSentCodeVerifiesThePhoneAndAWrongOrEmptyOneDoesNot() {
        UserProfile profile = open();
        type(profile, R.id.etPhoneVerify, "07700900123");
        profile.findViewById(R.id.rlSubmitToVerify).performClick();
        waitForToast("OTP sent to 07700900123");
        // The six-digit code is taken from the server's log line for this phone.
        Matcher sms = Pattern.compile("SMS to 07700900123: your code is (\\d{6})").matcher(server.log());
        assertTrue(sms.find());
        String code = sms.group(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText otp = dialog.findViewById(R.id.etOtp);

        // With the box empty the dialog warns on the device.
        dialog.findViewById(R.id.tvSubmitOtp).performClick();
        assertEquals("Please Enter OTP", ShadowToast.getTextOfLatestToast());
        // Adding 1 modulo 1,000,000 and padding to six digits always gives a different six-digit
        // code. For example, 999999 becomes 000000 and 042017 becomes 042018.
        otp.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        dialog.findViewById(R.id.tvSubmitOtp).performClick();
        waitForToast("Wrong OTP");
        otp.setText(code);
        dialog.findViewById(R.id.tvSubmitOtp).performClick();
        waitForToast("Phone number verified");
        // A verified number is recorded on the user under phone_verified.
        assertEquals("07700900123", server.user("1").get("phone_verified").getAsString());
    }

    @Test
    public void logoutClearsTheUserAndOpensLoginInAClearedTask() {
        UserProfile profile = open();
        profile.findViewById(R.id.tvLogout).performClick();
        SharedPrefManager prefs = new SharedPrefManager(context);
        assertFalse(prefs.isLoggedIn());
        assertNull(prefs.getKey("id"));
        Intent intent = started(profile, Login.class);
        // Exactly these two flags are expected, so login opens in a new task with the earlier
        // screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertTrue(profile.isFinishing());
    }
}
