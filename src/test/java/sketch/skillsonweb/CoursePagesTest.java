/*
 * Runs the same course-page checks against three screens, one parameter row each, so every test
 * method runs three times. The constructor keeps a row's screen, the extra key and code that open
 * it, the heading to wait on and the values each test expects. open() signs in, starts the screen
 * for the code and waits until the heading shows the course name. Every test but the one for an
 * unknown code starts from open(), so each one reads a page whose course has already loaded.
 */
package sketch.skillsonweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowToast;

/** Each job of a course page, run on the three pages: courses, search results and subjects. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CoursePagesTest extends AppTest {

    /**
     * The first column only names each run through {0} and the constructor does not keep it. The
     * two course rows share the coursesHeadCode key, while the subjects row opens with
     * subjectHeadCode and waits on a different heading view.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> pages() {
        return Arrays.asList(new Object[][]{
                {"SoftSkillLibrary", SoftSkillLibrary.class, "coursesHeadCode", "SS101", R.id.tvCourseHeading,
                        "Effective Communication", "£49.99", Arrays.asList("Listening", "Speaking"), "Ravi Shah", CoursesList.class},
                {"SearchCoursesLibrary", SearchCoursesLibrary.class, "coursesHeadCode", "SS102", R.id.tvCourseHeading,
                        "Time Management", "£29", Arrays.asList("Priorities"), "Anna Baker", SearchCourses.class},
                {"SubjectsLibrary", SubjectsLibrary.class, "subjectHeadCode", "SUB-MATH", R.id.tvSubjectsHeading,
                        "Mathematics", "£15", Arrays.asList("Algebra"), "Anna Baker", SubjectsList.class},
        });
    }

    private final Class<? extends Activity> screen;
    private final String extra;
    private final String code;
    private final int headingId;
    private final String name;
    private final String price;
    private final List<String> outline;
    private final String reviewer;
    /**
     * The screen expected after a stored review, which differs per row: the courses list, the
     * search screen or the subjects list.
     */
    private final Class<?> afterReview;

    public CoursePagesTest(String label, Class<? extends Activity> screen, String extra, String code, int headingId,
                           String name, String price, List<String> outline, String reviewer, Class<?> afterReview) {
        this.screen = screen;
        this.extra = extra;
        this.code = code;
        this.headingId = headingId;
        this.name = name;
        this.price = price;
        this.outline = outline;
        this.reviewer = reviewer;
        this.afterReview = afterReview;
    }

    /** Opens the page for its code, as the lists do, and waits until the course has loaded. */
    private Activity open() {
        signIn();
        Activity page = start(screen, extra, code);
        TextView heading = page.findViewById(headingId);
        // Polls until the heading equals the expected name, so the details have arrived before any
        // test reads a field or taps a button.
        waitFor("course " + code, () -> heading.getText().toString().equals(name));
        return page;
    }

    @Test
    public void showsTheCourseItsOutlineAndItsReviews() {
        // Taken before the page opens, so the last wait can check that the page's answered
        // requests leave no more threads than there were at the start.
        long threads = volleyThreads();
        Activity page = open();
        assertEquals(price, ((TextView) page.findViewById(R.id.tvPrice)).getText().toString());
        RecyclerView outlineRows = page.findViewById(R.id.rvOutlineCourses);
        RecyclerView reviews = page.findViewById(R.id.rvCourseRating);
        // Outline and reviews fill from separate answers, so the test waits for rows in both
        // before comparing either.
        waitFor("outline and reviews", () -> rowCount(outlineRows) > 0 && rowCount(reviews) > 0);
        assertEquals(outline, texts(outlineRows, R.id.tvTitle));
        // Exactly one review row is expected, written by the row's reviewer.
        assertEquals(Arrays.asList(reviewer), texts(reviews, R.id.tvCustomerName));
        waitFor("the answered requests' threads to end", () -> volleyThreads() <= threads);
    }

    @Test
    public void theReviewFormWarnsEachEmptyFieldInOrderThenStoresTheReview() {
        Activity page = open();
        page.findViewById(R.id.btnWriteReview).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.LlWriteRating).getVisibility());
        // The form opens with the signed-in user's name and email already filled, which is why
        // both are emptied before the loop.
        assertEquals("Anna Baker", ((EditText) page.findViewById(R.id.etName)).getText().toString());
        assertEquals("anna@example.com", ((EditText) page.findViewById(R.id.etEmail)).getText().toString());

        int[] fields = {R.id.etName, R.id.etEmail, R.id.etReviewTitle, R.id.etReviewMessage};
        String[] values = {"Anna Baker", "anna@example.com", "Worth it", "Learnt a lot."};
        String[] warnings = {"Enter Your Name", "Enter Your Email", "Enter Your Review Title", "Enter Your Review Message"};
        // With name and email emptied all four fields are blank, so the first send must warn about
        // the name.
        type(page, R.id.etName, "");
        type(page, R.id.etEmail, "");
        // Each pass sends while field i and the later fields are still empty, checks the warning
        // for field i and then fills it. For example, at i = 2 name and email are set, so the
        // warning is the review title's. After the fourth pass all four fields hold values.
        for (int i = 0; i < fields.length; i++) {
            page.findViewById(R.id.btnSendMessage).performClick();
            assertEquals(warnings[i], ShadowToast.getTextOfLatestToast());
            type(page, fields[i], values[i]);
        }
        page.findViewById(R.id.btnSendMessage).performClick();
        waitForToast("Thank you for your review");
        started(page, afterReview);
        // The stored review is read back by asking the server for this code's reviews and finding
        // the typed title in the JSON text.
        assertTrue(ask("view", "getCourseReview", "course_cd", code).toString().contains("\"title\":\"Worth it\""));
    }

    @Test
    public void addReviewButtonOpensTheFormThatStoresAReviewForThisCourse() {
        Activity page = open();
        // The btnDownload button opens the add-review form. Its intent must carry the code under
        // coursesHeadCode even on the subjects page, which was itself opened with subjectHeadCode.
        page.findViewById(R.id.btnDownload).performClick();
        Intent intent = started(page, AddReviewAndRating.class);
        assertEquals(code, intent.getStringExtra("coursesHeadCode"));

        // The form is built from that same intent, so it reviews this page's code. Only title and
        // message are typed, and the review counts as sent once the form finishes.
        AddReviewAndRating form = Robolectric.buildActivity(AddReviewAndRating.class, intent).setup().get();
        type(form, R.id.etReviewTitle, "Second look");
        type(form, R.id.etReviewMessage, "Still good.");
        form.findViewById(R.id.btnSendMessage).performClick();
        waitFor("review sent", form::isFinishing);
        assertTrue(ask("view", "getCourseReview", "course_cd", code).toString().contains("\"title\":\"Second look\""));
    }

    @Test
    public void buyStoresAnUnpaidOrderForTheUserAndOpensItsCheckout() throws Exception {
        Activity page = open();
        page.findViewById(R.id.btnAddToCart).performClick();
        // Order id 1 is expected in each of the three runs, so the order list must start empty for
        // every test.
        waitForToast("Order 1 created");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The checkout address is fetched directly. Its text must show the order tied to this code
        // and user 1 and still unpaid.
        try (InputStream in = new URL(intent.getDataString()).openStream()) {
            assertEquals("Order 1 for " + code + " by user 1: unpaid", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void readOnlineOpensTheCoursesAddress() {
        Activity page = open();
        page.findViewById(R.id.btnReadOnline).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The expected address is a fixed prefix with the course code appended, for example the
        // prefix followed by SS101 in the first run.
        assertEquals("https://read.example/" + code, intent.getDataString());
    }

    @Test
    public void readOnlineWithoutALoadedCourseWarnsAndOpensNothing() {
        signIn();
        // With an unknown code no course ever loads, so there is no wait. The tap must open
        // nothing and show a warning instead.
        Activity page = start(screen, extra, "NO-SUCH-CODE");
        page.findViewById(R.id.btnReadOnline).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("Data Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadSampleOpensItsScreen() {
        Activity page = open();
        page.findViewById(R.id.btnDownloadSample).performClick();
        started(page, DownloadFreeCourses.class);
    }
}
