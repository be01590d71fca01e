/*
 * Shows the activity_upload_course layout and nothing more; it binds no views and sets no
 * listeners.
 */
package sketch.skillsonweb;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class UploadCourse extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_course);
    }
}
