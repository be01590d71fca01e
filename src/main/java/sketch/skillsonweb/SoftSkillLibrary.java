/*
 * Shows one course's detail screen. It reads a course code from the launching intent and sends
 * three POST requests to AppConfig.UrlDev, each chosen by its "view" parameter: one fills the
 * header views and the read-online link, one fills the outline list and one fills the review list.
 * Two more requests, to post a review or an order, run only when the user taps a button. Every
 * response is expected to hold a "success" flag equal to "1" and a "data" payload; any other
 * result ends in a toast. The Volley listeners write into shared instance fields that click
 * handlers read later, such as read_online_url and the two row lists.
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
 * Views are looked up once in initialisation and then used by both the click handlers and the
 * asynchronous response listeners. Because of this, every field a listener touches must be set
 * before its request is sent.
 */
public class SoftSkillLibrary extends AppCompatActivity {
    private RelativeLayout rlToolbar;
    private ImageView ivBackImg,ivCourseImage;
    /**
     * Several of these TextViews act as buttons: onCreate attaches click listeners to each btn*
     * view. Only the course topic response writes tvCourseHeading, tvCourseTitle and tvPrice.
     */
    private TextView tvCourseHeading,tvCourseTitle,tvPrice,btnAddToCart,btnDownload,btnWriteReview,btnSendMessage,btnDownloadSample,btnSubmitReview,btnReadOnline;
    RecyclerView rvOutlineCourses,rvCourseRating;
    /**
     * Each row is one JSON object from a response, copied key by key into a String map. The lists
     * are created in onCreate and only the matching response listener appends to them, so each
     * adapter is built over the same list instance.
     */
    ArrayList<HashMap<String, String>> array_OutlineCourses,array_CourseRating;
    AdapterOutlineCourses adapterOutlineCourses;
    AdapterCourseRating adapterCourseRating;
    /**
     * Courses_Heading_Code comes from the intent extra "coursesHeadCode" and is sent by every
     * request except nothing else. datas and message keep the last success text from submitReview
     * and addToCart. read_online_url holds the link from the last row of the topic response.
     */
    String Courses_Heading_Code,datas,message,read_online_url;
    /**
     * Every request method except getCourseReview shares this one dialog: each calls show() first
     * and dismiss() in its listeners. With the topic and outline requests both in flight, the
     * first response to arrive hides it.
     */
    ProgressDialog pd;
    SharedPrefManager sharedPrefManager;
    /**
     * The review form container. It stays hidden until btnWriteReview is tapped, and submitReview
     * hides it again once the response's success flag has been read.
     */
    private LinearLayout LlWriteRating;
    private EditText etName,etEmail,etReviewTitle,etReviewMessage;
    /**
     * Its float value is sent as the review rating, for example 3.5 for three and a half stars.
     * Nothing checks it, so 0.0 can be posted.
     */
    private AppCompatRatingBar etRating;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SoftSkillLibrary.this, CoursesList.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_skill_library);
        // Must come after setContentView, because findViewById only finds views in the inflated
        // layout. Must come before the lines below, because they use pd, sharedPrefManager and the
        // bound views.
        initialisation();
        // Set before the first request: Volley may build its body on another thread at once.
        Courses_Heading_Code=getIntent().getStringExtra("coursesHeadCode");
        // Fills the heading, title, price, image and read_online_url asynchronously. Those views
        // keep their layout defaults until the response is handled.
        getCourseTopicBySubjectCd();
        ivBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation as onBackPressed: opens CoursesList without finishing this
                // screen.
                Intent intent = new Intent(SoftSkillLibrary.this, CoursesList.class);
                startActivity(intent);
            }
        });
        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts an order for the current course. On success it opens the redirect link
                // returned by the server.
                addToCart();
            }
        });
        btnReadOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // read_online_url is null until getCourseTopicBySubjectCd has parsed at least one
                // row; until then there is nothing to open.
                if(read_online_url==null){
                    Toasty.warning(SoftSkillLibrary.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // ACTION_VIEW with the parsed link lets the system pick an app that handles the
                // URI's scheme, for example a browser for an http link.
                Intent intent= new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(read_online_url));
                startActivity(intent);
            }
        });
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current course code on under "coursesHeadCode", the same extra key
                // this activity reads in onCreate.
                Intent intent = new Intent(SoftSkillLibrary.this,AddReviewAndRating.class);
                intent.putExtra("coursesHeadCode",Courses_Heading_Code);
                startActivity(intent);
            }
        });
        btnWriteReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reveals the form. The values are read and checked when btnSendMessage is
                // tapped.
                LlWriteRating.setVisibility(View.VISIBLE);
            }
        });
        // Prefills the name as the stored first and last names joined by one space. If both stored
        // values are empty strings, the field holds " ", which is not empty and passes the name
        // check.
        etName.setText(sharedPrefManager.getKey("first_name")+" "+sharedPrefManager.getKey("last_name"));
        // The email field is prefilled from the stored "email" key and can be edited before
        // sending.
        etEmail.setText(sharedPrefManager.getKey("email"));
        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name= etName.getText().toString();
                String email= etEmail.getText().toString();
                // getRating returns a primitive float that is boxed here. It becomes text only in
                // getParams.
                Float rating= etRating.getRating();
                String reviewTitle= etReviewTitle.getText().toString();
                String reviewMessage= etReviewMessage.getText().toString();

                // Checks run in the order name, email, review title, review message, and the first
                // empty field gets its own warning. isEmpty counts whitespace-only text as filled,
                // so "  " passes.
                if(!etName.getText().toString().isEmpty()){
                    if(!etEmail.getText().toString().isEmpty()){
                        if(!etReviewTitle.getText().toString().isEmpty()){
                            if(!etReviewMessage.getText().toString().isEmpty()){
                                // The strings were read before the checks, so the values sent are
                                // exactly the ones tested.
                                submitReview(name,email,rating,reviewTitle,reviewMessage);
                            }else{
                                Toasty.warning(SoftSkillLibrary.this, "Enter Your Review Message", Toast.LENGTH_SHORT, true).show();
                            }
                        }else{
                            Toasty.warning(SoftSkillLibrary.this, "Enter Your Review Title", Toast.LENGTH_SHORT, true).show();
                        }
                    }else{
                        Toasty.warning(SoftSkillLibrary.this, "Enter Your Email", Toast.LENGTH_SHORT, true).show();
                    }
                }else{
                    Toasty.warning(SoftSkillLibrary.this, "Enter Your Name", Toast.LENGTH_SHORT, true).show();
                }
            }
        });
        btnDownloadSample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens DownloadFreeCourses with no extras, so that screen gets no course code
                // from here.
                Intent intent = new Intent(SoftSkillLibrary.this,DownloadFreeCourses.class);
                startActivity(intent);
            }
        });

        // The outline listener appends to array_OutlineCourses and attaches its adapter to
        // rvOutlineCourses. The list assigned and the layout manager set on the lines below must
        // therefore be in place before the response is handled.
        getOutlineCourses();
        array_OutlineCourses=new ArrayList<>();
        LinearLayoutManager outlineLayoutManager =new LinearLayoutManager(getApplicationContext());
        rvOutlineCourses.setLayoutManager(outlineLayoutManager);

        // Same ordering for reviews: the listener fills array_CourseRating and sets its adapter on
        // rvCourseRating. Both must exist by the time the response is handled.
        getCourseReview();
        array_CourseRating=new ArrayList<>();
        LinearLayoutManager ratingLayoutManager =new LinearLayoutManager(getApplicationContext());
        rvCourseRating.setLayoutManager(ratingLayoutManager);
    }

    /**
     * Posts view=getCourseReview with the code under course_cd, while the outline and topic
     * requests send it under course_code. Each element of the returned data array becomes a 23-key
     * String map for AdapterCourseRating. Unlike the other request methods it never shows pd, so
     * no spinner appears while reviews load.
     */
    private void getCourseReview() {
        // Each request method builds its own queue through AppConfig; none of them share one.
        RequestQueue queue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object throws here, and the catch shows
                            // "Data Not Found".
                            JSONObject jsonObject = new JSONObject(response);
                            // getString turns a numeric flag into text, so both "1" and 1 in the
                            // JSON pass the check below. A missing "success" key throws into the
                            // catch.
                            String success = jsonObject.getString("success");
                            if (success.equals("1")) {
                                String data = jsonObject.getString("data");
                                // data is read as text and parsed again. org.json's getString
                                // returns the array's JSON text, so this rebuilds the same array.
                                JSONArray jsonArray = new JSONArray(data);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // getString throws if a key is absent, so every key listed
                                    // here must be present in every row. A JSON null value comes
                                    // back as the text "null" and is stored as such.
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

                                    // Rows added before a failing row stay in the list, but the
                                    // adapter is attached only after the loop. For example, if the
                                    // third row lacks "sync", rows one and two are kept, nothing
                                    // is displayed and "Data Not Found" appears.
                                    array_CourseRating.add(map);
                                }
                                // An empty data array still reaches this point and attaches an
                                // adapter with no rows and no warning.
                                adapterCourseRating=new AdapterCourseRating(SoftSkillLibrary.this,array_CourseRating);
                                rvCourseRating.setAdapter(adapterCourseRating);
                            } else {
                                Toasty.warning(SoftSkillLibrary.this, "No data found for Courses", Toast.LENGTH_SHORT, true).show();
                            }
                        } catch (JSONException e) {
                            Toasty.warning(SoftSkillLibrary.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure ends here, including a timeout after the single retry allowed
                // below. It uses a plain Toast rather than Toasty.
                Toast.makeText(SoftSkillLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
            } }) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("view","getCourseReview");
                // Volley reads the field when it builds the request body, so the code stored at
                // that moment is the one sent.
                map.put("course_cd",Courses_Heading_Code);

                Log.d("hfhfhf", "getParams: "+map);
                return map;
            }
        };
        queue.add(stringRequest);
        // With a 20000 ms initial timeout, one retry and a backoff multiplier of 1.0, Volley
        // adds timeout × 1.0 after the failed attempt: 20 s, then 40 s, over at most 2 attempts.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Posts view=postCourseReview with the course code and the form values. On success it shows
     * the server's data text and opens CoursesList; otherwise it shows the server's message.
     */
    private void submitReview(String name, String email, Float rating, String reviewTitle, String reviewMessage) {
        // Shown before the request is queued. It is dismissed on every listener path: success,
        // JSON failure and Volley error.
        pd.show();
        RequestQueue queue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // Runs before the success test, so a rejected review also closes the
                            // form. The typed text stays in the hidden fields for a retry.
                            LlWriteRating.setVisibility(View.GONE);
                            if (success.equals("1")) {
                                // For this view, data is plain text to display rather than an
                                // array, and it is kept in datas.
                                datas = jsonObject.getString("data");
                                Toasty.success(SoftSkillLibrary.this, ""+datas, Toast.LENGTH_SHORT, true).show();
                                // Only a successful post leaves this screen; a rejected one keeps
                                // the user here with the form hidden.
                                Intent intent = new Intent(SoftSkillLibrary.this,CoursesList.class);
                                startActivity(intent);
                            } else {
                                // If a failure response has no "message" key, getString throws and
                                // control goes to the catch and its "Data Not Found" warning.
                                Toasty.error(SoftSkillLibrary.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT, true).show();
                            }
                        } catch (JSONException e) {
                            Toasty.warning(SoftSkillLibrary.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SoftSkillLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            } }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                map.put("view","postCourseReview");
                map.put("course_cd",Courses_Heading_Code);
                // name, email, reviewTitle and reviewMessage are the method's parameters captured
                // by this anonymous class, not the current field contents.
                map.put("name",name);
                map.put("email",email);
                map.put("title",reviewTitle);
                map.put("review",reviewMessage);
                // String.valueOf on the boxed Float gives text such as "4.0" for four stars or
                // "0.0" for none.
                map.put("rating", String.valueOf(rating));

                Log.d("testtttt", "getParams: "+map);
                return map;
            }
        };
        queue.add(stringRequest);
        // Zero retries means one attempt with a 20000 ms timeout. Volley never resends a slow
        // review post by itself; a timeout goes straight to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Posts view=getCourseOutline with course_code and copies 45 keys of each returned row into a
     * map that AdapterOutlineCourses displays.
     */
    private void getOutlineCourses() {
        Log.d("courseshead2", "getParams1: ");
        pd.show();
        RequestQueue queue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing begins, so the spinner is gone whether parsing
                        // then succeeds or fails.
                        pd.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (success.equals("1")) {
                                String data = jsonObject.getString("data");
                                JSONArray jsonArray = new JSONArray(data);
                                // As in the review parser, a row missing any one of the keys below
                                // stops the loop. Rows already appended stay in the list, but no
                                // adapter is attached.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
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
                                    map.put("lng", lng);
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
                                    map.put("footer_description", footer_description);
                                    map.put("secondary_display_text", secondary_display_text);
                                    map.put("modal", modal);
                                    map.put("modal_name", modal_name);
                                    map.put("check_login", check_login);
                                    map.put("is_event", is_event);
                                    map.put("allow_loader", allow_loader);
                                    map.put("mstr_group_img", mstr_group_img);
                                    // Appends to the list created in onCreate. The list is never
                                    // cleared, so it holds only rows from this screen's single
                                    // outline request.
                                    array_OutlineCourses.add(map);
                                }
                                // The adapter is created over the filled list only after every row
                                // has parsed.
                                adapterOutlineCourses=new AdapterOutlineCourses(SoftSkillLibrary.this,array_OutlineCourses);
                                rvOutlineCourses.setAdapter(adapterOutlineCourses);
                            } else {
                                Toasty.warning(SoftSkillLibrary.this, "No data found for Course Outline", Toast.LENGTH_SHORT, true).show();
                            }
                        } catch (JSONException e) {
                            Toasty.warning(SoftSkillLibrary.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SoftSkillLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            } }) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("view","getCourseOutline");
                // The outline and topic requests send the code as course_code; the review requests
                // use course_cd.
                map.put("course_code",Courses_Heading_Code);

                Log.d("courseshead2", "getParams: "+map);
                return map;
            }
        };
        queue.add(stringRequest);
        // Same timeout and retry settings as getCourseReview.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Posts view=getCourseTopicBySubjectCd and writes each returned row straight into the header
     * views instead of a list. Each row overwrites the previous one, so with three rows the
     * heading, price, image and link all come from the third. With an empty array nothing is
     * written and read_online_url stays null.
     */
    private void getCourseTopicBySubjectCd() {
        pd.show();
        RequestQueue queue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (success.equals("1")) {
                                String data = jsonObject.getString("data");
                                JSONArray jsonArray = new JSONArray(data);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        // Every key read here, including ones whose values are not
                                        // displayed, must be present. A missing key throws and
                                        // leaves the header as the earlier rows set it.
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
                                        // Assigned to the field rather than a local so the
                                        // btnReadOnline listener can open it later. Each row
                                        // replaces the last row's value.
                                        read_online_url = jsonObject1.getString("read_online_url");
                                        String image_path = jsonObject1.getString("image_path");

                                        // The same name goes into both the heading and the title
                                        // view.
                                        tvCourseHeading.setText(mstr_nm);
                                        tvCourseTitle.setText(mstr_nm);
                                        // The price is business_value prefixed with the pound
                                        // sign, so "49.99" shows as £49.99. The text is used as
                                        // received, with no number formatting.
                                        tvPrice.setText("\u00A3"+business_value);
                                        // Glide loads image_path asynchronously and shows
                                        // R.drawable.courses while loading. The context comes from
                                        // the image view itself.
                                        Glide.with(ivCourseImage.getContext())
                                                .load(image_path).placeholder(R.drawable.courses)
                                                .into(ivCourseImage);
                                }
                            } else {
                                Toasty.warning(SoftSkillLibrary.this, "No data found for Courses", Toast.LENGTH_SHORT, true).show();
                            }
                        } catch (JSONException e) {
                            Toasty.warning(SoftSkillLibrary.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SoftSkillLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            } }) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("view","getCourseTopicBySubjectCd");
                map.put("course_code",Courses_Heading_Code);

                Log.d("mstrrrrr", "getParams: "+map);
                return map;
            }
        };
        queue.add(stringRequest);
        // Same timeout and retry settings as the other list requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Posts view=createAdvertiseOrders with type buy_course, the stored user id and the course
     * code. On success data is an object: its redirect is opened with ACTION_VIEW and its message
     * is toasted. On failure the top-level message is shown.
     */
    private void addToCart() {
        pd.show();
        RequestQueue queue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (success.equals("1")) {
                                String data = jsonObject.getString("data");
                                // Here data is parsed as an object, not the array the list
                                // requests expect. A missing "message" or "redirect" throws into
                                // the catch before any link is opened.
                                JSONObject jsonObject1 = new JSONObject(data);
                                // The success text is kept in the message field before being
                                // shown.
                                message = jsonObject1.getString("message");
                                String  redirect = jsonObject1.getString("redirect");

                                Intent intent= new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(redirect));
                                // The link is opened before the success toast, so the toast is
                                // queued after the viewer has been started.
                                startActivity(intent);

                                Toasty.success(SoftSkillLibrary.this, ""+message, Toast.LENGTH_SHORT, true).show();
                            } else {
                                Toasty.error(SoftSkillLibrary.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT, true).show();
                            }
                        } catch (JSONException e) {
                            Toasty.warning(SoftSkillLibrary.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SoftSkillLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            } }) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("view","createAdvertiseOrders");
                // user_id is the stored "id" key from sharedPrefManager, read when the body is
                // built.
                map.put("user_id",sharedPrefManager.getKey("id"));
                map.put("type","buy_course");
                map.put("course_code",Courses_Heading_Code);


                Log.d("ccccdddddd", "getParamsss: "+map);
                return map;
            }
        };
        queue.add(stringRequest);
        // Zero retries: one 20000 ms attempt, so Volley never sends a second order request for a
        // single tap.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Creates sharedPrefManager and the spinner dialog with the R.string.loading text, then binds
     * every view field. onCreate must call it after setContentView and before any request or
     * listener that touches these fields.
     */
    private void initialisation() {
        sharedPrefManager= new SharedPrefManager(getApplicationContext());
        // Built with this activity as context, because a dialog needs an activity window to be
        // shown.
        pd= new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getResources().getString(R.string.loading));
        // Each findViewById here returns the view with that id in activity_soft_skill_library. An
        // id missing from that layout gives null, and the first use of that field would then
        // throw.
        rlToolbar = findViewById(R.id.rlToolbar);
        ivBackImg = findViewById(R.id.ivBackImg);
        tvCourseHeading = findViewById(R.id.tvCourseHeading);
        ivCourseImage = findViewById(R.id.ivCourseImage);
        tvCourseTitle = findViewById(R.id.tvCourseTitle);
        tvPrice = findViewById(R.id.tvPrice);
        btnAddToCart = findViewById(R.id.btnAddToCart);
        btnDownload = findViewById(R.id.btnDownload);
        btnWriteReview = findViewById(R.id.btnWriteReview);
        btnSendMessage = findViewById(R.id.btnSendMessage);
        btnDownloadSample = findViewById(R.id.btnDownloadSample);
        btnReadOnline=findViewById(R.id.btnReadOnline);
        rvOutlineCourses = findViewById(R.id.rvOutlineCourses);
        rvCourseRating = findViewById(R.id.rvCourseRating);
        LlWriteRating=findViewById(R.id.LlWriteRating);
        etName=findViewById(R.id.etName);
        etEmail=findViewById(R.id.etEmail);
        etRating=findViewById(R.id.etRating);
        etReviewTitle=findViewById(R.id.etReviewTitle);
        etReviewMessage=findViewById(R.id.etReviewMessage);
    }
}
