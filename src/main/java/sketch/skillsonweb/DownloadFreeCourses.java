package sketch.skillsonweb;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows activity_download_free_courses only; it holds no other state or logic.
 */
public class DownloadFreeCourses extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_free_courses);
    }
}
