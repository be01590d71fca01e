/*
 * Shows every course heading in a two-column grid and narrows it by title as the user types, with
 * no further server calls. arrayList keeps the full set of headings. Each keystroke builds a
 * filtered copy and hands it to the adapter, so filtering never loses rows. The static
 * getCoursesList does the fetch and also serves the home screen, which passes its own dialog and
 * callback. Both back paths start the home screen rather than returning to the previous one.
 */
package sketch.skillsonweb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sketch.skillsonweb.Adapters.CoursesListAdapter;
import sketch.skillsonweb.Controllers.AppConfig;
import sketch.skillsonweb.Model.CoursesListModal;

/**
 * Loads every course heading once into a two-column grid and filters it locally by title as the
 * user types.
 */
public class CoursesList extends AppCompatActivity {
    private ImageView ivBackImg;
    ProgressDialog pd;
    private RecyclerView rvCoursesList;
    private EditText etSearchCourses;
    /**
     * The full, unfiltered headings; filled by the load callback and afterwards only read by
     * filterCourses.
     */
    private ArrayList<CoursesListModal> arrayList = new ArrayList<>();
    CoursesListAdapter coursesListAdapter;

    /**
     * Does not call super, so this screen is not finished; a new home screen is started on top
     * instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CoursesList.this, NavigationDrawer.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses_list);
        initialisation();
        ivBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CoursesList.this, NavigationDrawer.class);
                startActivity(intent);
            }
        });
        // The adapter starts on this same list object, which stays empty until the load returns.
        coursesListAdapter = new CoursesListAdapter(arrayList, CoursesList.this);
        rvCoursesList.setLayoutManager(new GridLayoutManager(this, 2));
        rvCoursesList.setAdapter(coursesListAdapter);
        etSearchCourses.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, deletions included, so clearing the field restores all rows.
                filterCourses(editable.toString());
            }
        });
        getCoursesList(this, pd, new Response.Listener<List<CoursesListModal>>() {
            @Override
            public void onResponse(List<CoursesListModal> rows) {
                // Appended, not replaced; onCreate sends one request, so this runs at most once
                // per screen.
                arrayList.addAll(rows);
                // Applies whatever was typed while the list was loading.
                filterCourses(etSearchCourses.getText().toString());
            }
        });
    }

    /**
     * Case-insensitive substring match on the title; an empty string restores the full list.
     */
    private void filterCourses(String s) {
        ArrayList<CoursesListModal> arrayListfilter = new ArrayList<>();
        // Scans the full list each time, so the result depends only on the current query, not on
        // earlier filters. Example: query "JAV" matches "Java Basics" and "Advanced Java" but not
        // "Python".
        for (CoursesListModal mod : arrayList) {
            if (mod.getTitle().toLowerCase().contains(s.toLowerCase())) {
                arrayListfilter.add(mod);
            }
        }
        coursesListAdapter.filterList(arrayListfilter);
    }

    /**
     * Posts view=getCoursesList and hands the headings in "data", parsed with Gson, to onRows. The
     * home screen lists the same headings through it.
     */
    static void getCoursesList(AppCompatActivity activity, ProgressDialog pd, Response.Listener<List<CoursesListModal>> onRows) {
        // pd belongs to the caller; it is shown here and dismissed by whichever listener fires.
        pd.show();
        RequestQueue requestQueue = AppConfig.newRequestQueue(activity.getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    String success = jsonobject.getString("success");
                    if (success.equals("1")) {
                        // getString returns "data" as JSON text, which Gson then parses as an
                        // array of CoursesListModal.
                        String data = jsonobject.getString("data");
                        // onRows receives a fixed-size list backed by the parsed array, so callers
                        // copy it with addAll rather than adding to it. It is not called on a
                        // refusal, bad JSON or a network error.
                        onRows.onResponse(Arrays.asList(new Gson().fromJson(data, CoursesListModal[].class)));
                    } else {
                        Toasty.warning(activity, "No data found for Courses", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    Toasty.warning(activity, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("view", "getCoursesList");
                return hashMap;
            }
        };
        requestQueue.add(stringRequest);
        // 20 s per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * The views and the dialog must exist before onCreate wires the listeners and starts the load.
     */
    private void initialisation() {
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getResources().getString(R.string.loading));
        ivBackImg = findViewById(R.id.ivBackImg);
        etSearchCourses = findViewById(R.id.etSearchCourses);
        rvCoursesList = findViewById(R.id.rvCoursesList);
    }
}
