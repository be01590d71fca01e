/*
 * Searches courses on the server as the user types and shows the matches in a vertical list. Every
 * edit of etSearch calls getCoursesBySearchKeyword. That call cancels the request still held in
 * searchRequest, clears array_SearchCourse and posts the keyword. The response listener refills
 * that same list from the reply, then either builds the adapter over it on the first success or
 * notifies the existing adapter. The back arrow and the back key both start NavigationDrawer, but
 * only the arrow also finishes this screen.
 */
package sketch.skillsonweb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sketch.skillsonweb.Adapters.AdapterSearchCourse;
import sketch.skillsonweb.Controllers.AppConfig;
import sketch.skillsonweb.Controllers.SharedPrefManager;

/**
 * array_SearchCourse is the one list the adapter shows, so it is cleared and refilled in place
 * rather than replaced. searchRequest remembers the last request sent so that the next keystroke
 * can cancel it.
 */
public class SearchCourses extends AppCompatActivity {
    private ImageView ivBackImg;
    private TextView tvCourseHeading;
    private RelativeLayout rlToolbar;
    SharedPrefManager sharedPrefManager;
    ProgressDialog pd;
    private EditText etSearch;
    RecyclerView rvSearchCourse;
    /**
     * Stays null until the first response whose success is "1"; later searches reuse it and only
     * call notifyDataSetChanged.
     */
    AdapterSearchCourse adapterSearchCourse;
    /**
     * Assigned in onCreate after the watcher is attached; the shown code changes no text in
     * between, so the watcher does not see it null.
     */
    ArrayList<HashMap<String, String>> array_SearchCourse;
    /**
     * Holds the most recent request so that the next call to getCoursesBySearchKeyword can cancel
     * it.
     */
    StringRequest searchRequest;

    /**
     * Calls neither super nor finish(), unlike the back arrow's handler, so this method itself
     * does not close the activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SearchCourses.this, NavigationDrawer.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_courses);
        initialisation();
        // Same target as onBackPressed, but finish() also removes this screen.
        ivBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchCourses.this, NavigationDrawer.class);
                startActivity(intent);
                finish();
            }
        });
        // Only afterTextChanged does any work. It sees the final text of each edit, so typing a
        // word letter by letter starts one search per letter.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("hjgjhgg", "afterTextChanged: " + editable);
                // Each edit sends its own POST, including one that empties the field (keyword "").
                // The previous keyword's request is cancelled, so only the latest one fills the list.
                array_SearchCourse.clear();
                getCoursesBySearchKeyword(editable.toString());
            }
        });
        array_SearchCourse = new ArrayList<>();
        // Vertical list; the adapter itself is attached later, in the first successful response.
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getApplicationContext());
        rvSearchCourse.setLayoutManager(linearlayoutManager);
    }

    /**
     * Posts view=getCourses with the keyword, then rebuilds array_SearchCourse from the "data"
     * array. A new RequestQueue is created on every call, and the previous call's request is
     * cancelled.
     */
    private void getCoursesBySearchKeyword(final String s) {
        // Made visible again on each search because a JSON error in an earlier reply hides it.
        rvSearchCourse.setVisibility(View.VISIBLE);
        Log.d("BySearchKeyword", "getCoursesBySearchKeyword: 1");
        // Cleared again here and in onResponse, so rows from an earlier keyword are dropped before
        // new ones are added; the adapter is told, so the old rows go from the screen too.
        array_SearchCourse.clear();
        if (adapterSearchCourse != null) {
            adapterSearchCourse.notifyDataSetChanged();
        }
        // Volley invokes neither listener for a cancelled request. A slow reply for an older
        // keyword therefore cannot overwrite newer results.
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        RequestQueue requestQueue = AppConfig.newRequestQueue(getApplicationContext());
        // POST to AppConfig.UrlDev; the form fields come from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Compared as text. Android's getString coerces values, so a numeric 1 in the
                    // JSON also yields "1". Any other value, e.g. "0", shows the warning and
                    // leaves the list empty after the clears above.
                    String success = jsonObject.getString("success");
                    if (success.equals("1")) {
                        array_SearchCourse.clear();
                        // data may arrive as a JSON array or as a string holding one. getString
                        // turns either into text, which new JSONArray then parses.
                        String data = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        // Every key read below must be present in each item. One missing key
                        // throws JSONException, and the whole reply goes to the catch, which hides
                        // the list; rows read before it stay in array_SearchCourse.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            String typ_cd = jo.getString("typ_cd");
                            String id = jo.getString("id");
                            String mstr_cd = jo.getString("mstr_cd");
                            String mstr_nm = jo.getString("mstr_nm");
                            String mstr_icon = jo.getString("mstr_icon");
                            String icon_class = jo.getString("icon_class");
                            String mstr_desc = jo.getString("mstr_desc");
                            String link_btn_text = jo.getString("link_btn_text");
                            String mstr_icon_name = jo.getString("mstr_icon_name");
                            String typ_id = jo.getString("typ_id");
                            String award_excellence_type_mstr_id = jo.getString("award_excellence_type_mstr_id");
                            String record_typ = jo.getString("record_typ");
                            String parent_mstr_id = jo.getString("parent_mstr_id");
                            String parent_mstr_cd = jo.getString("parent_mstr_cd");
                            String parent_mstr_nm = jo.getString("parent_mstr_nm");
                            String default_value = jo.getString("default_value");
                            String business_value = jo.getString("business_value");
                            String is_editable = jo.getString("is_editable");
                            String sequence = jo.getString("sequence");
                            String postcode = jo.getString("postcode");
                            String lat = jo.getString("lat");
                            String lng = jo.getString("lng");
                            String short_name = jo.getString("short_name");
                            String default_tagline1 = jo.getString("default_tagline1");
                            String tag = jo.getString("tag");
                            String color = jo.getString("color");
                            String status = jo.getString("status");
                            String email_name_template = jo.getString("email_name_template");
                            String mstr_url_id = jo.getString("mstr_url_id");
                            String mstr_url_link = jo.getString("mstr_url_link");
                            String show_mstr_title = jo.getString("show_mstr_title");
                            String user_id = jo.getString("user_id");
                            String listing_id = jo.getString("listing_id");
                            String domain_group_cd = jo.getString("domain_group_cd");
                            String is_default = jo.getString("is_default");
                            String primary_display_text = jo.getString("primary_display_text");
                            String header_description = jo.getString("header_description");
                            String section_title = jo.getString("section_title");
                            String footer_description = jo.getString("footer_description");
                            String secondary_display_text = jo.getString("secondary_display_text");
                            String modal = jo.getString("modal");
                            String modal_name = jo.getString("modal_name");
                            String check_login = jo.getString("check_login");
                            String is_event = jo.getString("is_event");
                            String allow_loader = jo.getString("allow_loader");
                            String mstr_group_img = jo.getString("mstr_group_img");
                            // Keys are the JSON field names unchanged, one map per result row.
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("typ_cd", typ_cd);
                            hashMap.put("id", id);
                            hashMap.put("mstr_cd", mstr_cd);
                            hashMap.put("mstr_nm", mstr_nm);
                            hashMap.put("mstr_icon", mstr_icon);
                            hashMap.put("icon_class", icon_class);
                            hashMap.put("mstr_desc", mstr_desc);
                            hashMap.put("link_btn_text", link_btn_text);
                            hashMap.put("mstr_icon_name", mstr_icon_name);
                            hashMap.put("typ_id", typ_id);
                            hashMap.put("award_excellence_type_mstr_id", award_excellence_type_mstr_id);
                            hashMap.put("record_typ", record_typ);
                            hashMap.put("parent_mstr_id", parent_mstr_id);
                            hashMap.put("parent_mstr_cd", parent_mstr_cd);
                            hashMap.put("parent_mstr_nm", parent_mstr_nm);
                            hashMap.put("default_value", default_value);
                            hashMap.put("business_value", business_value);
                            hashMap.put("is_editable", is_editable);
                            hashMap.put("sequence", sequence);
                            hashMap.put("postcode", postcode);
                            hashMap.put("lat", lat);
                            hashMap.put("lng", lng);
                            hashMap.put("short_name", short_name);
                            hashMap.put("default_tagline1", default_tagline1);
                            hashMap.put("tag", tag);
                            hashMap.put("color", color);
                            hashMap.put("status", status);
                            hashMap.put("email_name_template", email_name_template);
                            hashMap.put("mstr_url_id", mstr_url_id);
                            hashMap.put("mstr_url_link", mstr_url_link);
                            hashMap.put("show_mstr_title", show_mstr_title);
                            hashMap.put("user_id", user_id);
                            hashMap.put("listing_id", listing_id);
                            hashMap.put("domain_group_cd", domain_group_cd);
                            hashMap.put("is_default", is_default);
                            hashMap.put("primary_display_text", primary_display_text);
                            hashMap.put("header_description", header_description);
                            hashMap.put("section_title", section_title);
                            hashMap.put("footer_description", footer_description);
                            hashMap.put("secondary_display_text", secondary_display_text);
                            hashMap.put("modal", modal);
                            hashMap.put("modal_name", modal_name);
                            hashMap.put("check_login", check_login);
                            hashMap.put("is_event", is_event);
                            hashMap.put("allow_loader", allow_loader);
                            hashMap.put("mstr_group_img", mstr_group_img);
                            array_SearchCourse.add(hashMap);
                        }
                        // On the first success the adapter is created over array_SearchCourse and
                        // attached. Afterwards the same list has been refilled in place, so a
                        // notify is enough.
                        if (adapterSearchCourse != null) {
                            adapterSearchCourse.notifyDataSetChanged();
                        } else {
                            adapterSearchCourse = new AdapterSearchCourse(SearchCourses.this, array_SearchCourse);
                            rvSearchCourse.setAdapter(adapterSearchCourse);
                        }
                    } else {
                        // Only for a success other than "1". A success with an empty data array
                        // gives an empty list and no toast.
                        Toasty.warning(SearchCourses.this, "No data found for Courses", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    // Hides the list on malformed or incomplete JSON; the next search makes it
                    // visible again.
                    rvSearchCourse.setVisibility(View.GONE);
                    Toasty.warning(SearchCourses.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts arrive here once the retry is used up. The list
                // was already cleared and notified at the start of the call, so it stays empty.
                Toast.makeText(SearchCourses.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Sent as a form-encoded body: view=getCourses and keyword set to the field's text,
            // which is "" when the field is cleared.
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("view", "getCourses");
                hashMap.put("keyword", s);
                return hashMap;
            }
        };
        // Recorded before queueing, so the next keystroke can cancel this request while it is
        // still in flight.
        searchRequest = stringRequest;
        requestQueue.add(stringRequest);
        // 20000 ms initial timeout and one retry with the timeout doubled, so a search gives up
        // after 60 s at most.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Must run after setContentView, or the findViewById lookups find nothing. It also builds the
     * spinner dialog and the prefs helper.
     */
    private void initialisation() {
        sharedPrefManager = new SharedPrefManager(getApplicationContext());
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getResources().getString(R.string.loading));
        rlToolbar = findViewById(R.id.rlToolbar);
        ivBackImg = findViewById(R.id.ivBackImg);
        tvCourseHeading = findViewById(R.id.tvCourseHeading);
        etSearch = findViewById(R.id.etSearch);
        rvSearchCourse = findViewById(R.id.rvSearchCourse);
    }
}
