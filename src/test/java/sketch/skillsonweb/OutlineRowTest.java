/*
 * Opens a course page and checks its first outline row. The description starts hidden, a tap on
 * the title shows it with two bulleted items, the add icon hides it again and the upload icon
 * opens the upload screen.
 */
package sketch.skillsonweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.BulletSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutlineRowTest extends AppTest {

    @Test
    public void titleShowsTheDescriptionIconHidesItAndUploadOpensItsScreen() {
        SoftSkillLibrary page = start(SoftSkillLibrary.class, "coursesHeadCode", "SS101");
        RecyclerView outline = page.findViewById(R.id.rvOutlineCourses);
        waitFor("outline", () -> rowCount(outline) > 0);
        View row = rows(outline).get(0);
        TextView description = row.findViewById(R.id.tvDescription);
        assertEquals(View.GONE, description.getVisibility());

        row.findViewById(R.id.tvTitle).performClick();
        assertEquals(View.VISIBLE, description.getVisibility());
        // The pattern allows any text between the first sentence and the two items, because the
        // bullets are spans and not characters in the text.
        assertTrue(description.getText().toString().matches("(?s)Hear what is said\\..*Attention\\s+Feedback\\s*"));
        assertEquals(2, ((Spanned) description.getText()).getSpans(0, description.length(), BulletSpan.class).length);

        row.findViewById(R.id.ivAdd).performClick();
        assertEquals(View.GONE, description.getVisibility());

        row.findViewById(R.id.ivFileUpload).performClick();
        started(page, UploadCourse.class);
    }
}
