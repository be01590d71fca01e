/*
 * Loads the full subject list once when the screen opens, shows it in a two-column grid, then
 * filters it on the device as the user types. getSubjects posts view=getSubjects behind a spinner
 * dialog and appends each returned item to arrayList as a SubjectsListModal. arrayList stays the
 * unfiltered source: filterSubjectsDomain builds a new subset from it on every edit and hands that
 * to the adapter, so searching makes no network calls. The back arrow and the back key both start
 * NavigationDrawer without finishing this screen.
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
import android.widget.RelativeLayout;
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

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sketch.skillsonweb.Adapters.SubjectsListAdapter;
import sketch.skillsonweb.Controllers.AppConfig;
import sketch.skillsonweb.Controllers.SharedPrefManager;
import sketch.skillsonweb.Model.SubjectsListModal;

public class SubjectsList extends AppCompatActivity {
    private ImageView ivBackImg;
    private TextView tvCourseHeading;
    private RelativeLayout rlToolbar;
    SharedPrefManager sharedPrefManager;
    ProgressDialog pd;
    private RecyclerView rvSubjects;
    private EditText etSearchSubjects;
    /**
     * Holds every subject from the server, never the filtered subset. Filtering reads from it, so
     * deleting characters widens the results again. It is initialised at declaration, so the
     * adapter built in onCreate receives a non-null list.
     */
    private ArrayList<SubjectsListModal> arrayList = new ArrayList<>();
    /**
     * Built in onCreate before any data arrives; it is set on the grid only once the response has
     * items.
     */
    SubjectsListAdapter subjectsListAdapter;

    /**
     * Same as the back arrow: opens NavigationDrawer without super or finish().
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SubjectsList.this, NavigationDrawer.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects_list);
        initialisation();
        ivBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SubjectsList.this, NavigationDrawer.class);
                startActivity(intent);
            }
        });
        // The reply listener sets subjectsListAdapter on the grid. The adapter built on the next
        // line must therefore exist by the time the reply is delivered.
        getSubjects();
        subjectsListAdapter = new SubjectsListAdapter(arrayList, SubjectsList.this);
        // Two columns; each subject takes one cell.
        rvSubjects.setLayoutManager(new GridLayoutManager(this, 2));
        etSearchSubjects.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters on every edit, deletions included, using the whole current text.
                filterSubjectsDomain(editable.toString());
            }
        });
    }

    /**
     * Case-insensitive substring match against the name and the business value. For "MATH", both
     * sides are lowercased, so a subject named "Applied Mathematics" matches via "math". An empty
     * string matches every subject, so clearing the field restores the full list. The result is a
     * new list, and arrayList is left untouched.
     */
    private void filterSubjectsDomain(String s) {
        ArrayList<SubjectsListModal> arrayListfilter = new ArrayList<>();
        for (SubjectsListModal mod : arrayList) {
            if (mod.getMstrNm().toLowerCase().contains(s.toLowerCase()) || mod.getBusinessValue().toLowerCase().contains(s.toLowerCase())) {
                arrayListfilter.add(mod);
            }
        }
        subjectsListAdapter.filterList(arrayListfilter);
    }

    private void getSubjects() {
        // The spinner stays up until it is dismissed, either at the top of onResponse or in the
        // error listener.
        pd.show();
        RequestQueue requestQueue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    String success = jsonobject.getString("success");
                    // Anything but "1" shows the warning. An empty data array under "1" leaves the
                    // grid without an adapter and shows no toast.
                    if (success.equals("1")) {
                        SubjectsListModal subjectsLMod;
                        String data = jsonobject.getString("data");
                        JSONArray jsonarray = new JSONArray(data);
                        // A missing key in any item throws JSONException and ends the loop; items
                        // added before it stay in arrayList.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jo = jsonarray.getJSONObject(i);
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
                            String image_path = jo.getString("image_path");
                            // Values are passed by position in the order they are read, ending
                            // with image_path. Every argument is a String, so two swapped
                            // arguments would still compile.
                            subjectsLMod = new SubjectsListModal(id, mstr_cd, mstr_nm, mstr_icon, icon_class, mstr_desc,
                                    link_btn_text, mstr_icon_name, typ_id, award_excellence_type_mstr_id, record_typ,
                                    parent_mstr_id, parent_mstr_cd, parent_mstr_nm, default_value, business_value, is_editable,
                                    sequence, postcode, lat, lng, short_name, default_tagline1, tag, color, status, email_name_template,
                                    mstr_url_id, mstr_url_link, show_mstr_title, user_id, listing_id, domain_group_cd, is_default,
                                    primary_display_text, header_description, section_title, footer_description, secondary_display_text,
                                    modal, modal_name, check_login, is_event, allow_loader, image_path);
                            // Appended to arrayList, the list passed to the adapter's constructor;
                            // setAdapter is repeated for each item added.
                            arrayList.add(subjectsLMod);
                            rvSubjects.setAdapter(subjectsListAdapter);
                        }
                    } else {
                        Toasty.warning(SubjectsList.this, "No data found for Subjects", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    // Reached for malformed JSON or for a missing key in any item.
                    Toasty.warning(SubjectsList.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and network failures arrive here once the retry is used up; no items
                // were added, so the grid stays empty.
                Toast.makeText(SubjectsList.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("view", "getSubjects");
                return hashMap;
            }
        };
        requestQueue.add(stringRequest);
        // 20000 ms initial timeout and one retry; with the default multiplier of 1 the retry's
        // timeout doubles to 40 s, so the spinner is gone within a minute.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Must run after setContentView so the lookups find the views; it also sets up the spinner
     * dialog that getSubjects shows.
     */
    private void initialisation() {
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getResources().getString(R.string.loading));
        sharedPrefManager = new SharedPrefManager(getApplicationContext());
        rlToolbar = findViewById(R.id.rlToolbar);
        ivBackImg = findViewById(R.id.ivBackImg);
        tvCourseHeading = findViewById(R.id.tvCourseHeading);
        etSearchSubjects = findViewById(R.id.etSearchSubjects);
        rvSubjects = findViewById(R.id.rvSubjects);
    }
}
