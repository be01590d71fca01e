/*
 * The subjects grid is filtered as the user types and checked with no wait, so it filters rows
 * already loaded. Course search sends each keyword to the server and shows the answer. The tests
 * check that superseded and failed searches leave no stale rows, and one test points
 * AppConfig.UrlDev at a port that cannot connect.
 */
package sketch.skillsonweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sketch.skillsonweb.Controllers.AppConfig;
import stubserver.RestServer;

/** The subjects grid and the course search. */
@RunWith(RobolectricTestRunner.class)
public class SubjectsAndSearchTest extends AppTest {

    @Test
    public void subjectsAreShownFilteredByNameOrPriceAndOpenTheirPage() {
        SubjectsList screen = start(SubjectsList.class);
        RecyclerView grid = screen.findViewById(R.id.rvSubjects);
        waitFor("subjects", () -> rowCount(grid) == 2);
        assertEquals(Arrays.asList("Mathematics", "English"), texts(grid, R.id.tvTitle));
        assertEquals(Arrays.asList("£15", "£12.50"), texts(grid, R.id.tvPrice));
        EditText search = screen.findViewById(R.id.etSearchSubjects);

        search.setText("ENG");
        assertEquals(Collections.singletonList("English"), texts(grid, R.id.tvTitle));
        // The filter also matches price: 15 keeps Mathematics through £15, not through its name.
        search.setText("15");
        assertEquals(Collections.singletonList("Mathematics"), texts(grid, R.id.tvTitle));

        rows(grid).get(0).findViewById(R.id.cvSubjects).performClick();
        Intent intent = started(screen, SubjectsLibrary.class);
        assertEquals("SUB-MATH", intent.getStringExtra("subjectHeadCode"));
    }

    @Test
    public void aKeywordListsMatchingCoursesAndARowOpensItsPage() {
        long threads = volleyThreads();
        SearchCourses screen = start(SearchCourses.class);
        RecyclerView list = screen.findViewById(R.id.rvSearchCourse);
        // Several keywords in a row must end with only the last keyword's rows. The thread check
        // then shows the earlier requests left no threads running.
        for (String keyword : new String[]{"m", "ma", "man", "manage"}) {
            type(screen, R.id.etSearch, keyword);
        }
        waitFor("results", () -> rowCount(list) > 0);
        assertEquals(Collections.singletonList("Time Management"), texts(list, R.id.tvTitle));
        waitFor("the search requests' threads to end", () -> volleyThreads() <= threads);

        rows(list).get(0).findViewById(R.id.Llcard).performClick();
        Intent intent = started(screen, SearchCoursesLibrary.class);
        assertEquals("SS102", intent.getStringExtra("coursesHeadCode"));
    }

    @Test
    public void onlyTheLatestKeywordsAnswerIsShown() throws InterruptedException {
        SearchCourses screen = start(SearchCourses.class);
        RecyclerView list = screen.findViewById(R.id.rvSearchCourse);
        type(screen, R.id.etSearch, "astronomy");
        type(screen, R.id.etSearch, "manage");
        waitFor("results", () -> rowCount(list) > 0);
        // The pause gives the astronomy answer time to arrive late. Idling the main looper then
        // delivers anything posted, which must neither replace the rows nor raise the no-data
        // toast.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Time Management"), texts(list, R.id.tvTitle));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewKeywordTakesAwayTheShownRowsEvenWhenItsSearchFails() {
        SearchCourses screen = start(SearchCourses.class);
        RecyclerView list = screen.findViewById(R.id.rvSearchCourse);
        type(screen, R.id.etSearch, "manage");
        waitFor("results", () -> rowCount(list) > 0);
        assertEquals(1, rows(list).size());
        // Changing AppConfig.UrlDev redirects the next search without restarting the screen.
        AppConfig.UrlDev = "http://127.0.0.1:1" + RestServer.PATH; // nothing listens there
        type(screen, R.id.etSearch, "managed");
        waitForToast("Connection Error");
        rows(list);
        // The old row must be gone even though the new search failed.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aKeywordWithNoMatchIsWarned() {
        SearchCourses screen = start(SearchCourses.class);
        type(screen, R.id.etSearch, "astronomy");
        waitForToast("No data found for Courses");
    }
}
