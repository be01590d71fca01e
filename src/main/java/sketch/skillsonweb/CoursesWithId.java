/*
 * Lists the courses under one heading in a two-column grid. onCreate reads the heading id and
 * title from the intent, shows the title at once and binds an adapter to an empty list. It then
 * calls getCoursesWithId, which posts the id, appends the parsed rows to that same list and
 * notifies the adapter. The back button and the back key both start the headings list as a new
 * screen.
 */
package sketch.skillsonweb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sketch.skillsonweb.Adapters.CoursesWithIdAdapter;
import sketch.skillsonweb.Controllers.AppConfig;
import sketch.skillsonweb.Model.CoursesModal;

/**
 * The courses under one heading, passed in the "coursesId" and "courseTitle" extras.
 */
public class CoursesWithId extends AppCompatActivity {
    private ImageView ivBackImg;
    private TextView tvCourseHeading;
    ProgressDialog pd;
    private RecyclerView rvCoursesWithId;
    /**
     * Shared with the adapter, so rows appear only once addAll is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<CoursesModal> arrayList = new ArrayList<>();
    CoursesWithIdAdapter coursesWithIdAdapter;
    /**
     * Posted as "id"; null if the intent had no coursesId extra.
     */
    String coursesId;

    /**
     * Skips super, so this screen stays alive beneath the new headings list.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CoursesWithId.this, CoursesList.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses_with_id);
        initialisation();
        coursesId = getIntent().getStringExtra("coursesId");
        // The title comes from the caller, not the server, so it shows before the load finishes.
        tvCourseHeading.setText(getIntent().getStringExtra("courseTitle"));
        ivBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CoursesWithId.this, CoursesList.class);
                startActivity(intent);
            }
        });
        coursesWithIdAdapter = new CoursesWithIdAdapter(arrayList, CoursesWithId.this);
        rvCoursesWithId.setLayoutManager(new GridLayoutManager(this, 2));
        rvCoursesWithId.setAdapter(coursesWithIdAdapter);
        // Called after the adapter is attached, because the response handler notifies it.
        getCoursesWithId();
    }

    /**
     * Posts view=getCoursesWithId with the heading's id; the rows in "data" are parsed with Gson.
     */
    private void getCoursesWithId() {
        pd.show();
        RequestQueue requestQueue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first, so the dialog closes on every JSON outcome, including the parse
                // failure below.
                pd.dismiss();
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    String success = jsonobject.getString("success");
                    if (success.equals("1")) {
                        String data = jsonobject.getString("data");
                        // Appended to whatever the list holds; onCreate sends one request, so the
                        // list starts empty. Gson reads the JSON text of "data" as an array of
                        // CoursesModal.
                        arrayList.addAll(Arrays.asList(new Gson().fromJson(data, CoursesModal[].class)));
                        coursesWithIdAdapter.notifyDataSetChanged();
                    } else {
                        // A success value other than "1" leaves the grid empty, with only this
                        // warning.
                        Toasty.warning(CoursesWithId.this, "No data found for Courses", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or lacks "success" or "data".
                    Toasty.warning(CoursesWithId.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CoursesWithId.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("view", "getCoursesWithId");
                hashMap.put("id", coursesId);
                return hashMap;
            }
        };
        requestQueue.add(stringRequest);
        // 20 s per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Creates the spinner dialog and looks up the three views that onCreate uses.
     */
    private void initialisation() {
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getResources().getString(R.string.loading));
        ivBackImg = findViewById(R.id.ivBackImg);
        tvCourseHeading = findViewById(R.id.tvCourseHeading);
        rvCoursesWithId = findViewById(R.id.rvCoursesWithId);
    }
}
