/*
 * Shows one course's detail screen for the course code passed in the launching intent under
 * "subjectHeadCode". At start it sends three POST requests to the same AppConfig endpoint, told
 * apart by their "view" parameter: one loads the course's name, price, image and read-online link,
 * one loads the outline list and one loads the reviews, each filling its views or RecyclerView
 * when its response arrives. Buttons post an order and open the returned redirect, open the
 * read-online link, open other screens, or post the inline review form. Every request reads
 * Courses_Heading_Code, so it must be set before the first request, and initialisation must run
 * before any request because the callbacks use the views, the dialog and the preference store.
 */
package sketch.skillsonweb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sketch.skillsonweb.Adapters.AdapterCourseRating;
import sketch.skillsonweb.Adapters.AdapterOutlineCourses;
import sketch.skillsonweb.Controllers.AppConfig;
import sketch.skillsonweb.Controllers.SharedPrefManager;

/**
 * Activity whose state is filled in two stages: views and helpers in initialisation(), then data
 * from the network callbacks, which Volley delivers on the main thread after onCreate has
 * returned.
 */
public class SubjectsLibrary extends AppCompatActivity {
   private RelativeLayout rlToolbar;
   private ImageView ivBackImg,ivCourseImage;
   /**
    * Several of these are TextViews used as buttons; only their click listeners make them act as
    * buttons.
    */
   private TextView tvSubjectsHeading, tvSubjectsTitle,tvPrice,btnAddToCart, btnDownload,btnWriteReview,btnReadOnline,btnSendMessage,btnDownloadSample;
    private EditText etName, etEmail,etReviewTitle,etReviewMessage;

   private AppCompatRatingBar etRating;
    /**
     * Supplies the prefilled name and email of the review form and the "id" that addToCart sends
     * as user_id.
     */
    SharedPrefManager sharedPrefManager;
    RecyclerView rvOutlineCourses,rvCourseRating;
    AdapterOutlineCourses adapterOutlineCourses;
    /**
     * Rows of the outline list, one key-to-string map per JSON element; created in onCreate after
     * the outline request is queued, and filled only by its response.
     */
    ArrayList<HashMap<String, String>> array_OutlineCourses;
    /**
     * One dialog shared by the topic, outline, order and review requests; each of these shows it,
     * and the first response or error to arrive dismisses it for all of them.
     */
    ProgressDialog pd;
    private LinearLayout LlWriteRating;
    /**
     * Course code read from the intent; sent as "course_code" by the outline, topic and order
     * requests, and as "course_cd" by both review requests.
     */
    String Courses_Heading_Code;
    AdapterCourseRating adapterCourseRating;
    ArrayList<HashMap<String, String>> array_CourseRating;
    /**
     * Holds the success text of the last review post; it is read only for that post's toast.
     */
    String datas;

    /**
     * Set by the topic response, once per array element, so the last element's link is the one
     * kept; stays null until that response is parsed.
     */
    String read_online_url;
    /**
     * Holds the success message of the last order; read only for that order's toast.
     */
    String message;
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(this,SubjectsList.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initialisation(), because every findViewById there
        // searches it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects_library);
        initialisation();
        // Set before the first request: Volley may build its body on another thread at once.
        Courses_Heading_Code = getIntent().getStringExtra("subjectHeadCode");
        // Queued first so the title, price and image start loading before the lists.
        getCourseTopicBySubjectCd();

        ivBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toolbar back icon does the same as the Back key: it starts the subject list
                // without finishing this screen.
                Intent intent=new Intent(SubjectsLibrary.this,SubjectsList.class);
                startActivity(intent);

            }
        });
        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap sends a new order request; nothing here disables the button while one
                // is pending.
                addToCart();

            }
        });
        btnReadOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until the topic response has filled it: warn instead of opening nothing.
                if (read_online_url == null) {
                    Toasty.warning(SubjectsLibrary.this, "Data Not Found", Toast.LENGTH_SHORT,true).show();
                    return;
                }
                // ACTION_VIEW with the parsed link lets the system choose the app that opens it,
                // such as a browser for an http link.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(read_online_url));
                startActivity(i);
            }
        });
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The review screen receives the code under the key "coursesHeadCode", not the
                // "subjectHeadCode" key this screen was started with.
                Intent intent=new Intent(SubjectsLibrary.this,AddReviewAndRating.class);
                intent.putExtra("coursesHeadCode",Courses_Heading_Code);
                startActivity(intent);
            }
        });
        btnWriteReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only reveals the inline form; the form is hidden again when the server answers a
                // review post.
                LlWriteRating.setVisibility(View.VISIBLE);
            }
        });

        // Prefills the form with the stored first and last name joined by one space, and the
        // stored email; the user can still edit both.
        etName.setText(sharedPrefManager.getKey("first_name") + " " + sharedPrefManager.getKey("last_name"));
        etEmail.setText(sharedPrefManager.getKey("email"));
        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

             // Read once on the tap, before validation, and handed to submitReview, whose
             // getParams uses these copies rather than reading the fields again.
             String   userName = etName.getText().toString();
             String   userEmail = etEmail.getText().toString();
             // getRating() returns stars as a float; a bar left untouched gives 0, and the rating
             // is not checked below.
             Float    userRating = etRating.getRating();
             String   userReviewTitle =etReviewTitle.getText().toString();
             String   userReviewMessage =etReviewMessage.getText().toString();

                // The checks run in the order name, email, title, message, and only the first
                // empty field gets a warning; a field holding only spaces counts as filled,
                // because nothing is trimmed.
                if(!etName.getText().toString().isEmpty()) {
                    if(!etEmail.getText().toString().isEmpty()) {
                        if(!etReviewTitle.getText().toString().isEmpty()) {
                            if(!etReviewMessage.getText().toString().isEmpty()) {

                                // Reached only when all four text fields are non-empty.
                                submitReview(userName,userEmail,userRating,userReviewTitle,userReviewMessage);

                            } else {Toasty.warning(SubjectsLibrary.this, "Enter Your Review Message", Toast.LENGTH_SHORT,true).show();}
                        } else {Toasty.warning(SubjectsLibrary.this, "Enter Your Review Title", Toast.LENGTH_SHORT,true).show(); }
                    } else {Toasty.warning(SubjectsLibrary.this, "Enter Your Email", Toast.LENGTH_SHORT,true).show(); }
                } else { Toasty.warning(SubjectsLibrary.this, "Enter Your Name", Toast.LENGTH_SHORT,true).show(); }

            }
        });
        btnDownloadSample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the sample-downloads screen without passing the course code.
                Intent intent=new Intent(SubjectsLibrary.this,DownloadFreeCourses.class);
                startActivity(intent);

            }
        });
        // Safe to queue before the list is created on the next line: the response listener runs on
        // the main thread only after onCreate returns, and by then the list exists.
        getOutlineCourses();
        // The list and the layout manager are ready before the response arrives; the adapter is
        // attached only in the response, so the list stays empty until then.
        array_OutlineCourses = new ArrayList<HashMap<String, String>>();
        LinearLayoutManager outlineLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvOutlineCourses.setLayoutManager(outlineLayoutManager);

        // Same ordering as the outline request: the review list is created on the next line,
        // before the callback can run.
        getCourseReview();
        array_CourseRating = new ArrayList<HashMap<String, String>>();
        LinearLayoutManager ratingLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvCourseRating.setLayoutManager(ratingLayoutManager);

    }

    /**
     * Loads the course's reviews into rvCourseRating; unlike the other requests it shows no
     * progress dialog.
     */
    private void getCourseReview() {

        // Each request method gets its own queue from AppConfig instead of sharing one.
        RequestQueue requestQueue = AppConfig.newRequestQueue(getApplicationContext());
        // Every request in this class POSTs to AppConfig.UrlDev; the "view" parameter in getParams
        // selects what the server does.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A body that is not a JSON object throws JSONException and ends in the "Data
                    // Not Found" warning below.
                    JSONObject jsonObject = new JSONObject(response);
                    // Android's org.json getString turns a number into text, so a success of 1 or
                    // "1" both pass the check; a missing "success" key throws.
                    String Success = jsonObject.getString("success");
                    if (Success.equals("1")) {

                        // getString on an array value gives its JSON text, which JSONArray then
                        // parses again; a string holding JSON array text works the same way.
                        String data = jsonObject.getString("data");
                        JSONArray jsonArray1 = new JSONArray(data);
                        for (int jsonIndex = 0; jsonIndex < jsonArray1.length(); jsonIndex++) {

                            // Each key below is read with getString, which throws on a missing
                            // key; one incomplete review stops the loop before the adapter is set,
                            // so no reviews are shown at all.
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(jsonIndex);
                            String id = jsonObject1.getString("id");
                            String user_id = jsonObject1.getString("user_id");
                            String listing_id = jsonObject1.getString("listing_id");
                            String rating = jsonObject1.getString("rating");
                            String date = jsonObject1.getString("date");
                            String ip_address = jsonObject1.getString("ip_address");
                            String category_1 = jsonObject1.getString("category_1");
                            String category_2 = jsonObject1.getString("category_2");
                            String category_3 = jsonObject1.getString("category_3");
                            String category_4 = jsonObject1.getString("category_4");
                            String course_cd = jsonObject1.getString("course_cd");
                            String rating_id = jsonObject1.getString("rating_id");
                            String comment_count = jsonObject1.getString("comment_count");
                            String helpful_count = jsonObject1.getString("helpful_count");
                            String helpful_total = jsonObject1.getString("helpful_total");
                            String status = jsonObject1.getString("status");
                            String name = jsonObject1.getString("name");
                            String email = jsonObject1.getString("email");
                            String mobile = jsonObject1.getString("mobile");
                            String workphone = jsonObject1.getString("workphone");
                            String title = jsonObject1.getString("title");
                            String review = jsonObject1.getString("review");
                            String sync = jsonObject1.getString("sync");

                            // Copies the fields into a map keyed by the JSON names;
                            // AdapterCourseRating reads the rows by these keys.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", id);
                            map.put("user_id", user_id);
                            map.put("listing_id", listing_id);
                            map.put("rating", rating);
                            map.put("date", date);
                            map.put("ip_address", ip_address);
                            map.put("category_1", category_1);
                            map.put("category_2", category_2);
                            map.put("category_3", category_3);
                            map.put("category_4", category_4);
                            map.put("course_cd", course_cd);
                            map.put("rating_id", rating_id);
                            map.put("comment_count", comment_count);
                            map.put("helpful_count", helpful_count);
                            map.put("helpful_total", helpful_total);
                            map.put("status", status);
                            map.put("name", name);
                            map.put("email", email);
                            map.put("mobile", mobile);
                            map.put("workphone", workphone);
                            map.put("title", title);
                            map.put("review", review);
                            map.put("sync", sync);


                            // Rows are appended to the list created in onCreate; this method is
                            // called only once, so the list is not cleared first.
                            array_CourseRating.add(map);


                        }
                        // The adapter is attached only after every row parses, so the list goes
                        // from empty to complete in a single step.
                        adapterCourseRating = new AdapterCourseRating(SubjectsLibrary.this, array_CourseRating);
                        rvCourseRating.setAdapter(adapterCourseRating);
                    } else
                        Toasty.warning(SubjectsLibrary.this, "No data found for Courses", Toast.LENGTH_SHORT,true).show();
                } catch (JSONException e) {
                    // Reached for a malformed body or any missing key, including a missing
                    // "success".
                    Toasty.warning(SubjectsLibrary.this, "Data Not Found", Toast.LENGTH_SHORT,true).show();
                    e.printStackTrace();
                     }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for timeouts after all retries, no connection, and non-2xx
                // HTTP status codes.
                Toast.makeText(SubjectsLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built by Volley when it encodes the form body; a null course code in this map
                // would break that encoding, which is why the code is set before the request is
                // queued.
                Map<String, String> parameters = new HashMap<>();


                parameters.put("view", "getCourseReview");
                // The review requests use the key "course_cd", while the outline, topic and order
                // requests use "course_code".
                parameters.put("course_cd",Courses_Heading_Code);



                Log.d("hfhfhf", "getParams: "+parameters);
                return parameters;
            }
        };
        requestQueue.add(stringRequest);
        // The first attempt waits 20000 ms, with one retry. With the default backoff multiplier
        // of 1, the retry doubles the timeout to 40000 ms. A timed-out attempt is sent again
        // with the same parameters.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Posts one review for the current course and, on success, leaves for the subject list; the
     * arguments are the field values captured on the tap.
     */
    private void submitReview(String userName, String userEmail, Float userRating, String userReviewTitle, String userReviewMessage) {

        // Shown until the response or error listener dismisses it.
        pd.show();
        RequestQueue requestQueue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed first, so the dialog closes whatever the parsing below does.
                pd.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Success = jsonObject.getString("success");
                    // Runs after "success" has been read, whatever its value, so the form hides on
                    // both success and refusal; it stays open if the body can't be parsed.
                    LlWriteRating.setVisibility(View.GONE);

                    if (Success.equals("1")) {

                         // On success "data" holds the text to show; a refusal shows the
                         // server's "message" instead.
                         datas = jsonObject.getString("data");
                        // Appending "" keeps the toast from getting a null, because a JSON null
                        // comes back from getString as the text "null".
                        Toasty.success(SubjectsLibrary.this, datas+"", Toast.LENGTH_SHORT,true).show();
                        // Starts the subject list without finishing this screen.
                        Intent intent=new Intent(SubjectsLibrary.this,SubjectsList.class);
                        startActivity(intent);

                    } else
                        Toasty.error(SubjectsLibrary.this, jsonObject.getString("message")+"", Toast.LENGTH_SHORT,true).show();
                } catch (JSONException e) {
                    // The form stays visible here, because the failure happens before or while
                    // reading "success".
                    Toasty.warning(SubjectsLibrary.this, "Data Not Found", Toast.LENGTH_SHORT,true).show();
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no retries set below, one timeout is enough to reach this.
                Toast.makeText(SubjectsLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Uses the values handed to the method rather than reading the EditTexts again, so
                // edits made after the tap are not sent.
                Map<String, String> parameters = new HashMap<>();

                parameters.put("view", "postCourseReview");
                parameters.put("course_cd",Courses_Heading_Code);
                parameters.put("name",userName);
                parameters.put("email",userEmail);
                parameters.put("title",userReviewTitle);
                parameters.put("review",userReviewMessage);
                // The float becomes text, for example 4 stars gives "4.0" and 3.5 stars gives
                // "3.5".
                parameters.put("rating",String.valueOf(userRating));

                Log.d("testtttt", "getParams: "+parameters);
                return parameters;
            }
        };
        requestQueue.add(stringRequest);
        // Zero retries: a post that times out after 20000 ms is reported as an error and is not
        // sent a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Loads the course outline into rvOutlineCourses, using the same parse-then-attach pattern as
     * the review list.
     */
    private void getOutlineCourses() {
        Log.d("courseshead2", "getParams1: ");
        // This shows the same dialog the topic request has already shown; whichever of the two
        // answers first dismisses it.
        pd.show();
        RequestQueue requestQueue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismisses the shared dialog, which may hide it while the topic request is still
                // running.
                pd.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Success = jsonObject.getString("success");
                    Log.d("courseshead2", "getParams2: ");
                     // Anything other than "1" shows the outline-specific warning, and the list
                     // stays empty.
                     if (Success.equals("1")) {
                        String data = jsonObject.getString("data");
                         Log.d("courseshead2", "getParams3: ");
                        // Same re-parse of "data" as the review list; an empty array leaves the
                        // list empty and still attaches an adapter.
                        JSONArray jsonArray1 = new JSONArray(data);
                        for (int jsonIndex = 0; jsonIndex < jsonArray1.length(); jsonIndex++) {

                            JSONObject jsonObject1 = jsonArray1.getJSONObject(jsonIndex);
                            String id = jsonObject1.getString("id");
                            String mstr_cd = jsonObject1.getString("mstr_cd");
                            String mstr_nm = jsonObject1.getString("mstr_nm");
                            String mstr_icon = jsonObject1.getString("mstr_icon");
                            String icon_class = jsonObject1.getString("icon_class");
                            String mstr_desc = jsonObject1.getString("mstr_desc");
                            String link_btn_text = jsonObject1.getString("link_btn_text");
                            String mstr_icon_name = jsonObject1.getString("mstr_icon_name");
                            String typ_id = jsonObject1.getString("typ_id");
                            String award_excellence_type_mstr_id = jsonObject1.getString("award_excellence_type_mstr_id");
                            String record_typ = jsonObject1.getString("record_typ");
                            String parent_mstr_id = jsonObject1.getString("parent_mstr_id");
                            String parent_mstr_cd = jsonObject1.getString("parent_mstr_cd");
                            String parent_mstr_nm = jsonObject1.getString("parent_mstr_nm");
                            String default_value = jsonObject1.getString("default_value");
                            String business_value = jsonObject1.getString("business_value");
                            String is_editable = jsonObject1.getString("is_editable");
                            String sequence = jsonObject1.getString("sequence");
                            String postcode = jsonObject1.getString("postcode");
                            String lat = jsonObject1.getString("lat");
                            String lng = jsonObject1.getString("lng");
                            String short_name = jsonObject1.getString("short_name");
                            String default_tagline1 = jsonObject1.getString("default_tagline1");
                            String tag = jsonObject1.getString("tag");
                            String color = jsonObject1.getString("color");
                            String status = jsonObject1.getString("status");
                            String email_name_template = jsonObject1.getString("email_name_template");
                            String mstr_url_id = jsonObject1.getString("mstr_url_id");
                            String mstr_url_link = jsonObject1.getString("mstr_url_link");
                            String show_mstr_title = jsonObject1.getString("show_mstr_title");
                            String user_id = jsonObject1.getString("user_id");
                            String listing_id = jsonObject1.getString("listing_id");
                            String domain_group_cd = jsonObject1.getString("domain_group_cd");
                            String is_default = jsonObject1.getString("is_default");
                            String primary_display_text = jsonObject1.getString("primary_display_text");
                            String header_description = jsonObject1.getString("header_description");
                            String section_title = jsonObject1.getString("section_title");
                            String footer_description = jsonObject1.getString("footer_description");
                            String secondary_display_text = jsonObject1.getString("secondary_display_text");
                            String modal = jsonObject1.getString("modal");
                            String modal_name = jsonObject1.getString("modal_name");
                            String check_login = jsonObject1.getString("check_login");
                            String is_event = jsonObject1.getString("is_event");
                            String allow_loader = jsonObject1.getString("allow_loader");
                            String mstr_group_img = jsonObject1.getString("mstr_group_img");

                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", id);
                            map.put("mstr_cd", mstr_cd);
                            map.put("mstr_nm", mstr_nm);
                            map.put("mstr_icon", mstr_icon);
                            map.put("icon_class", icon_class);
                            map.put("mstr_desc", mstr_desc);
                            map.put("link_btn_text", link_btn_text);
                            map.put("mstr_icon_name", mstr_icon_name);
                            map.put("typ_id", typ_id);
                            map.put("award_excellence_type_mstr_id", award_excellence_type_mstr_id);
                            map.put("record_typ", record_typ);
                            map.put("parent_mstr_id", parent_mstr_id);
                            map.put("parent_mstr_cd", parent_mstr_cd);
                            map.put("parent_mstr_nm", parent_mstr_nm);
                            map.put("default_value", default_value);
                            map.put("business_value", business_value);
                            map.put("is_editable", is_editable);
                            map.put("sequence", sequence);
                            map.put("postcode", postcode);
                            map.put("lat", lat);
                            map.put("lng",lng);
                            map.put("short_name", short_name);
                            map.put("default_tagline1", default_tagline1);
                            map.put("tag", tag);
                            map.put("color", color);
                            map.put("status", status);
                            map.put("email_name_template", email_name_template);
                            map.put("mstr_url_id", mstr_url_id);
                            map.put("mstr_url_link", mstr_url_link);
                            map.put("show_mstr_title", show_mstr_title);
                            map.put("user_id", user_id);
                            map.put("listing_id", listing_id);
                            map.put("domain_group_cd", domain_group_cd);
                            map.put("is_default", is_default);
                            map.put("primary_display_text", primary_display_text);
                            map.put("header_description", header_description);
                            map.put("section_title", section_title);
                            map.put("footer_description",footer_description);
                            map.put("secondary_display_text", secondary_display_text);
                            map.put("modal", modal);
                            map.put("modal_name", modal_name);
                            map.put("check_login", check_login);
                            map.put("is_event", is_event);
                            map.put("allow_loader", allow_loader);
                            map.put("mstr_group_img", mstr_group_img);

                            // One map per outline element, appended in server order;
                            // AdapterOutlineCourses reads them by the JSON key names.
                            array_OutlineCourses.add(map);

                        }
                        // Reached only if every element had all of the keys above; one missing key
                        // skips this, and the outline stays empty.
                        adapterOutlineCourses = new AdapterOutlineCourses(SubjectsLibrary.this, array_OutlineCourses);
                        rvOutlineCourses.setAdapter(adapterOutlineCourses);

                    } else
                        Toasty.warning(SubjectsLibrary.this, "No data found for Course Outline", Toast.LENGTH_SHORT,true).show();

                } catch (JSONException e) {
                    // The JSON parse failed before the adapter could be attached, so the outline
                    // list stays empty.
                    Toasty.warning(SubjectsLibrary.this, "Data Not Found", Toast.LENGTH_SHORT,true).show();
                    e.printStackTrace();
                    pd.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SubjectsLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();

                parameters.put("view", "getCourseOutline");
                // Sent as "course_code", unlike the "course_cd" key of the review requests.
                parameters.put("course_code", Courses_Heading_Code);

                Log.d("courseshead2", "getParams: "+parameters);
                return parameters;
            }
        };
        requestQueue.add(stringRequest);
        // Read requests keep Volley's default retry count, so a timeout is attempted again with
        // the same parameters; the order and review posts set zero.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Fetches the course's own details and writes them straight into the header views and into
     * read_online_url; it creates no list.
     */
    private void getCourseTopicBySubjectCd() {
        // Shown first in onCreate; the outline request later shows the same dialog again.
        pd.show();
        RequestQueue requestQueue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismisses the shared dialog, even if the outline request is still running.
                pd.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Success = jsonObject.getString("success");

                    if (Success.equals("1")) {
                        String data = jsonObject.getString("data");

                        JSONArray jsonArray1 = new JSONArray(data);
                        // Every pass overwrites the same views and read_online_url, so with two
                        // elements the second one's name, price, image and link are the ones left;
                        // an empty array changes nothing and leaves the link null.
                        for (int jsonIndex = 0; jsonIndex < jsonArray1.length(); jsonIndex++) {

                            JSONObject jsonObject1 = jsonArray1.getJSONObject(jsonIndex);
                            String id = jsonObject1.getString("id");
                            String mstr_cd = jsonObject1.getString("mstr_cd");
                            String mstr_nm = jsonObject1.getString("mstr_nm");
                            String mstr_icon = jsonObject1.getString("mstr_icon");
                            String icon_class = jsonObject1.getString("icon_class");
                            String mstr_desc = jsonObject1.getString("mstr_desc");
                            String link_btn_text = jsonObject1.getString("link_btn_text");
                            String mstr_icon_name = jsonObject1.getString("mstr_icon_name");
                            String typ_id = jsonObject1.getString("typ_id");
                            String award_excellence_type_mstr_id = jsonObject1.getString("award_excellence_type_mstr_id");
                            String record_typ = jsonObject1.getString("record_typ");
                            String parent_mstr_id = jsonObject1.getString("parent_mstr_id");
                            String parent_mstr_cd = jsonObject1.getString("parent_mstr_cd");
                            String parent_mstr_nm = jsonObject1.getString("parent_mstr_nm");
                            String default_value = jsonObject1.getString("default_value");
                            String business_value = jsonObject1.getString("business_value");
                            String is_editable = jsonObject1.getString("is_editable");
                            String sequence = jsonObject1.getString("sequence");
                            String postcode = jsonObject1.getString("postcode");
                            String lat = jsonObject1.getString("lat");
                            String lng = jsonObject1.getString("lng");
                            String short_name = jsonObject1.getString("short_name");
                            String default_tagline1 = jsonObject1.getString("default_tagline1");
                            String tag = jsonObject1.getString("tag");
                            String color = jsonObject1.getString("color");
                            String status = jsonObject1.getString("status");
                            String email_name_template = jsonObject1.getString("email_name_template");
                            String mstr_url_id = jsonObject1.getString("mstr_url_id");
                            String mstr_url_link = jsonObject1.getString("mstr_url_link");
                            String show_mstr_title = jsonObject1.getString("show_mstr_title");
                            String user_id = jsonObject1.getString("user_id");
                            String listing_id = jsonObject1.getString("listing_id");
                            String domain_group_cd = jsonObject1.getString("domain_group_cd");
                            String is_default = jsonObject1.getString("is_default");
                            String primary_display_text = jsonObject1.getString("primary_display_text");
                            String header_description = jsonObject1.getString("header_description");
                            String section_title = jsonObject1.getString("section_title");
                            String footer_description = jsonObject1.getString("footer_description");
                            String secondary_display_text = jsonObject1.getString("secondary_display_text");
                            String modal = jsonObject1.getString("modal");
                            String modal_name = jsonObject1.getString("modal_name");
                            String check_login = jsonObject1.getString("check_login");
                            String is_event = jsonObject1.getString("is_event");
                            String allow_loader = jsonObject1.getString("allow_loader");
                            String audio_url = jsonObject1.getString("audio_url");
                            String video_url = jsonObject1.getString("video_url");
                            // The only value from this response kept in a field; the read-online
                            // button reads it later on tap.
                            read_online_url = jsonObject1.getString("read_online_url");
                            String image_path = jsonObject1.getString("image_path");

                            // The same name fills both the toolbar heading and the body title.
                            tvSubjectsHeading.setText(mstr_nm);
                            tvSubjectsTitle.setText(mstr_nm);
                            // Puts the pound sign before the server's value as is, with no number
                            // formatting, so a business_value of "25" shows as £25 and "25.5" as
                            // £25.5.
                            tvPrice.setText("\u00a3"+business_value);

                            // Glide shows the courses drawable until the image loads; binding to
                            // the view's context ties the load to this screen's lifecycle.
                            Glide.with(ivCourseImage.getContext())
                                    .load(image_path)
                                    .placeholder(R.drawable.courses)
                                    .into(ivCourseImage);

                        }

                    } else
                        Toasty.warning(SubjectsLibrary.this, "No data found for Courses", Toast.LENGTH_SHORT,true).show();

                } catch (JSONException e) {
                    // A missing key in a later element leaves the views as set by the earlier
                    // elements.
                    Toasty.warning(SubjectsLibrary.this, "Data Not Found", Toast.LENGTH_SHORT,true).show();
                    e.printStackTrace();
                    pd.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SubjectsLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();

                // This view selects the course's own record, as opposed to getCourseOutline's list
                // for the same code.
                parameters.put("view", "getCourseTopicBySubjectCd");
                parameters.put("course_code", Courses_Heading_Code);

                Log.d("mstrrrrr", "getParams: "+parameters);
                return parameters;
            }
        };
        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Creates an order for the current course for the stored user, then opens the redirect link
     * the server returns.
     */
    private void addToCart() {
        // Dismissed in both the response and the error listener.
        pd.show();
        RequestQueue requestQueue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Success = jsonObject.getString("success");

                    // On success "data" must be a JSON object holding both "message" and
                    // "redirect"; anything else goes to the catch.
                    if (Success.equals("1")) {
                        String data = jsonObject.getString("data");

                        // Unlike the list requests, here "data" is parsed as an object, not an
                        // array.
                        JSONObject jsonRequest = new JSONObject(data);
                         // message is a field assigned only on success. The error branch below
                         // shows the refusal's own "message".
                         message = jsonRequest.getString("message");
                        // A missing redirect throws before anything is opened, so the user only
                        // sees the "Data Not Found" warning.
                        String redirect = jsonRequest.getString("redirect");

                        // The redirect is handed to the system with ACTION_VIEW, so it leaves this
                        // app, typically for a browser.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(redirect));
                        startActivity(i);

                        // The toast comes after the view intent is started, so it may show over
                        // the app that opened the link.
                        Toasty.success(SubjectsLibrary.this, message+"", Toast.LENGTH_SHORT,true).show();
                    } else
                        Toasty.error(SubjectsLibrary.this, jsonObject.getString("message")+"", Toast.LENGTH_SHORT,true).show();
                } catch (JSONException e) {
                    // This also covers a success answer whose "data" is not an object with both
                    // keys.
                    Toasty.warning(SubjectsLibrary.this, "Data Not Found", Toast.LENGTH_SHORT,true).show();
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SubjectsLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();

                // The "type" value tells the server that this order is a course purchase.
                parameters.put("view", "createAdvertiseOrders");
                // user_id is whatever the preferences hold under "id"; it is read when Volley
                // builds the body, not when the button is tapped.
                parameters.put("user_id", sharedPrefManager.getKey("id"));
                parameters.put("type", "buy_course");
                parameters.put("course_code", Courses_Heading_Code);

                Log.d("ccccdddddd", "getParamsss: "+parameters);

                return parameters;
            }
        };
        requestQueue.add(stringRequest);
        // No retries, so an order that times out is reported as a connection error and is not
        // posted again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Creates the helpers and finds every view; each request callback and click listener depends
     * on it, so it must run right after setContentView and before any request.
     */
    private void initialisation() {
        sharedPrefManager = new SharedPrefManager(getApplicationContext());
        // Built with the activity as its context, which a dialog window needs; the spinner style
        // shows no progress figure.
        pd = new ProgressDialog(SubjectsLibrary.this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getResources().getString(R.string.loading));

        // rlToolbar is looked up here but is not used by any code in this class.
        rlToolbar = findViewById(R.id.rlToolbar);
        ivBackImg = findViewById(R.id.ivBackImg);
        tvSubjectsHeading = findViewById(R.id.tvSubjectsHeading);
        ivCourseImage = findViewById(R.id.ivCourseImage);
        tvSubjectsTitle = findViewById(R.id.tvSubjectsTitle);
        tvPrice = findViewById(R.id.tvPrice);
        btnAddToCart = findViewById(R.id.btnAddToCart);
        btnDownload = findViewById(R.id.btnDownload);
        btnWriteReview = findViewById(R.id.btnWriteReview);
        btnSendMessage = findViewById(R.id.btnSendMessage);
        btnDownloadSample = findViewById(R.id.btnDownloadSample);
        btnReadOnline = findViewById(R.id.btnReadOnline);
        rvOutlineCourses=findViewById(R.id.rvOutlineCourses);
        rvCourseRating=findViewById(R.id.rvCourseRating);
        LlWriteRating=findViewById(R.id.LlWriteRating);

        // The review form fields; etName and etEmail are prefilled in onCreate right after this
        // method has found them.
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etRating = findViewById(R.id.etRating);
        etReviewTitle = findViewById(R.id.etReviewTitle);
        etReviewMessage = findViewById(R.id.etReviewMessage);
    }
}
