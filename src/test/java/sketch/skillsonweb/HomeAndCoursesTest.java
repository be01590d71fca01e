/*
 * Walks from the home drawer to the headings and then to the courses under one heading. Each test
 * starts its screen directly, taps a row or button and checks the intent that follows. A heading
 * passes its id and title on as coursesId and courseTitle, and a course card passes its code and
 * id on as coursesHeadCode and coursesHeadId.
 */
package sketch.skillsonweb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen, the course headings and the courses under a heading. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndCoursesTest extends AppTest {

    @Test
    public void homeShowsTheFirstFourHeadingsAndATapOpensItsCourses() {
        NavigationDrawer home = start(NavigationDrawer.class);
        RecyclerView headings = home.findViewById(R.id.rvCoursesHome);
        waitFor("headings", () -> rowCount(headings) > 0);
        // Home shows four headings, while the full headings list waits for five, so home shows
        // only the first four.
        assertEquals(Arrays.asList("Soft Skills", "Technical Skills", "Leadership", "Sales"), texts(headings, R.id.tvTitle));

        // Row 1 is Technical Skills, so its id 11 and its title must travel as the two extras.
        rows(headings).get(1).findViewById(R.id.flCoursesLists).performClick();
        Intent intent = started(home, CoursesWithId.class);
        assertEquals("11", intent.getStringExtra("coursesId"));
        assertEquals("Technical Skills", intent.getStringExtra("courseTitle"));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        NavigationDrawer home = start(NavigationDrawer.class);
        NavigationView drawer = home.findViewById(R.id.navigationView);
        int[] items = {R.id.navCourses, R.id.navSubjects, R.id.navSearch, R.id.navProfile};
        Class<?>[] screens = {CoursesList.class, SubjectsList.class, SearchCourses.class, UserProfile.class};
        // Each menu item is checked against the screen at the same index, so the two arrays must
        // stay in matching order.
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            started(home, screens[i]);
        }
    }

    @Test
    public void headingsListShowsAllAndFiltersAsTheUserTypes() {
        CoursesList screen = start(CoursesList.class);
        RecyclerView grid = screen.findViewById(R.id.rvCoursesList);
        waitFor("headings", () -> rowCount(grid) == 5);
        EditText search = screen.findViewById(R.id.etSearchCourses);

        // Matching ignores case: SKILLS keeps both titles that contain Skills. The results are
        // asserted without a wait, so the filter applies to rows already loaded, and an empty box
        // brings back all five.
        search.setText("SKILLS");
        assertEquals(Arrays.asList("Soft Skills", "Technical Skills"), texts(grid, R.id.tvTitle));
        search.setText("");
        assertEquals(5, rowCount(grid));

        search.setText("lead");
        // After filtering on lead, row 0 is Leadership. The click must therefore pass the filtered
        // row's id 12, not the id 10 of the first heading in the full list.
        rows(grid).get(0).findViewById(R.id.flCoursesLists).performClick();
        Intent intent = started(screen, CoursesWithId.class);
        assertEquals("12", intent.getStringExtra("coursesId"));
        assertEquals("Leadership", intent.getStringExtra("courseTitle"));
    }

    @Test
    public void coursesUnderAHeadingShowNameAndPriceAndOpenTheCoursePage() {
        CoursesWithId screen = start(CoursesWithId.class, "coursesId", "10", "courseTitle", "Soft Skills");
        assertEquals("Soft Skills", ((TextView) screen.findViewById(R.id.tvCourseHeading)).getText().toString());
        RecyclerView cards = screen.findViewById(R.id.rvCoursesWithId);
        waitFor("courses", () -> rowCount(cards) > 0);
        assertEquals(Arrays.asList("Effective Communication", "Time Management"), texts(cards, R.id.tvTitle));
        assertEquals(Arrays.asList("£49.99", "£29"), texts(cards, R.id.tvPrice));

        // Row 1 is Time Management, whose code SS102 and id 102 are handed to the course page.
        rows(cards).get(1).findViewById(R.id.cvCoursesLists).performClick();
        Intent intent = started(screen, SoftSkillLibrary.class);
        assertEquals("SS102", intent.getStringExtra("coursesHeadCode"));
        assertEquals("102", intent.getStringExtra("coursesHeadId"));
    }

    @Test
    public void aCourseWithoutPriceShowsZeroPounds() {
        CoursesWithId screen = start(CoursesWithId.class, "coursesId", "11", "courseTitle", "Technical Skills");
        RecyclerView cards = screen.findViewById(R.id.rvCoursesWithId);
        waitFor("courses", () -> rowCount(cards) > 0);
        List<String> prices = texts(cards, R.id.tvPrice);
        // A course with no price shows £0.00 with two decimals, while priced courses keep their
        // own form, as £29 and £49.99 show.
        assertEquals(Arrays.asList("£0.00"), prices);
    }

    @Test
    public void backArrowsReturnToTheScreenAbove() {
        CoursesWithId courses = start(CoursesWithId.class, "coursesId", "10", "courseTitle", "Soft Skills");
        // Each back arrow is expected to start its parent screen explicitly, rather than only
        // closing the current one.
        courses.findViewById(R.id.ivBackImg).performClick();
        started(courses, CoursesList.class);
        CoursesList headings = start(CoursesList.class);
        headings.findViewById(R.id.ivBackImg).performClick();
        started(headings, NavigationDrawer.class);
    }
}
