/*
 * Shows one course's detail screen, picked by the "coursesHeadCode" intent extra, and lets the
 * user buy the course, read it online or post a review. onCreate binds the views and then sends
 * three POSTs to AppConfig.UrlDev, each chosen by its "view" parameter. The topic reply fills the
 * heading, price, image and read-online link, the outline reply fills one list and the review
 * reply fills the other. Every reply must carry "success" equal to "1" before its "data" is read;
 * any other value or a parse error ends in a warning toast. The buy and post-review requests start
 * from buttons: the first opens the redirect link it gets back, and the second returns to
 * SearchCourses on success.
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
 * State shared between the click handlers and the five request callbacks lives in these fields.
 * Callbacks write them when replies arrive, and buttons read them later, so a button pressed
 * before a reply sees the earlier value.
 */
public class SearchCoursesLibrary extends AppCompatActivity {
    private ImageView ivBackImg;
    private RelativeLayout rlToolbar;
    /**
     * Set only by the topic response, which overwrites all three for every row it parses.
     */
    private TextView tvCourseHeading, tvCourseTitle, tvPrice;
    private ImageView ivCourseImage;
    private TextView btnAddToCart, btnDownload, btnDownloadSample, btnReadOnline;
    RecyclerView rvOutlineCourses, rvCourseRating;
    private TextView btnWriteReview, btnSubmitReview;
    SharedPrefManager sharedPrefManager;
    /**
     * Courses_Heading_Code is the course key that every request sends. read_online_url is written
     * by the topic reply and read by the Read Online button. message and datas keep the last
     * success text from a purchase or review reply.
     */
    String Courses_Heading_Code, read_online_url, message, datas;
    /**
     * One spinner dialog for the topic, outline, cart and review-post requests. Overlapping
     * requests show and dismiss the same instance, so the first reply to arrive hides it for all
     * of them.
     */
    ProgressDialog pd;

    /**
     * Review form container. Write Review makes it visible, and a review-post reply that has a
     * "success" key hides it again.
     */
    private LinearLayout LlWriteRating;

    private TextView btnSendMessage;
    private EditText etName, etEmail, etReviewTitle, etReviewMessage;

    /**
     * Star bar; its float value is sent as the review's rating, and no check is made on it.
     */
    private AppCompatRatingBar etRating;
    AdapterOutlineCourses adapterOutlineCourses;
    /**
     * Outline rows, one map per JSON object, each keyed by the server's own field names.
     */
    ArrayList<HashMap<String, String>> array_OutlineCourses;
    AdapterCourseRating adapterCourseRating;
    /**
     * Review rows, built the same way as the outline rows, from the review listing reply.
     */
    ArrayList<HashMap<String, String>> array_CourseRating;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SearchCoursesLibrary.this, SearchCourses.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_courses_library);

        // Must run before the requests below, because they call pd.show() and their replies write
        // into the views bound here; a null pd or view would throw.
        initialisation();

        // Set before the first request: Volley may build its body on another thread at once.
        Courses_Heading_Code = getIntent().getStringExtra("coursesHeadCode");

        // Fills the header area. Its reply can arrive after onCreate returns, so the header shows
        // the layout defaults until then.
        getCourseTopicBySubjectCd();

        ivBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation as the back button, so the toolbar arrow and the system back key
                // behave alike.
                Intent intent = new Intent(SearchCoursesLibrary.this, SearchCourses.class);
                startActivity(intent);
            }
        });

        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the purchase request; each tap sends a new order request, and nothing
                // here blocks a second tap apart from the dialog shown by addToCart.
                addToCart();
            }
        });

        btnReadOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // read_online_url is set only by the topic response; the button uses whatever
                // value the last parsed row left there, and warns while there is none.
                if (read_online_url == null) {
                    Toasty.warning(SearchCoursesLibrary.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // ACTION_VIEW on the parsed link lets the system choose an app that handles that
                // URL.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(read_online_url));
                startActivity(intent);
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the course code under the same extra key this screen reads, so the opened
                // screen can send requests for the same course.
                Intent intent = new Intent(SearchCoursesLibrary.this, AddReviewAndRating.class);
                intent.putExtra("coursesHeadCode", Courses_Heading_Code);
                startActivity(intent);
            }
        });

        btnWriteReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows the form; the review is sent by the separate send button below.
                LlWriteRating.setVisibility(View.VISIBLE);
            }
        });
        // Prefill the review form with the signed-in user's details
        etName.setText(sharedPrefManager.getKey("first_name") + " " + sharedPrefManager.getKey("last_name"));
        etEmail.setText(sharedPrefManager.getKey("email"));

        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All values are read once, before validation, and are then handed to
                // submitReview, whose getParams captures them.
                String userName = etName.getText().toString();
                String userEmail = etEmail.getText().toString();
                Float userRating = etRating.getRating();
                String userReviewTitle = etReviewTitle.getText().toString();
                String userReviewMessage = etReviewMessage.getText().toString();

                // Fields are checked in order name, email, title, message, and only the first
                // empty one is reported; for example, an empty title and an empty message give
                // just "Enter Your Review Title". isEmpty lets a value of only spaces through.
                if (!etName.getText().toString().isEmpty()) {
                    if (!etEmail.getText().toString().isEmpty()) {
                        if (!etReviewTitle.getText().toString().isEmpty()) {
                            if (!etReviewMessage.getText().toString().isEmpty()) {
                                submitReview(userName, userEmail, userRating, userReviewTitle, userReviewMessage);
                            } else {
                                Toasty.warning(SearchCoursesLibrary.this, "Enter Your Review Message", Toast.LENGTH_SHORT, true).show();
                            }
                        } else {
                            Toasty.warning(SearchCoursesLibrary.this, "Enter Your Review Title", Toast.LENGTH_SHORT, true).show();
                        }
                    } else {
                        Toasty.warning(SearchCoursesLibrary.this, "Enter Your Email", Toast.LENGTH_SHORT, true).show();
                    }
                } else {
                    Toasty.warning(SearchCoursesLibrary.this, "Enter Your Name", Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        btnDownloadSample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens DownloadFreeCourses with no extras, so the course code isn't passed on.
                Intent intent = new Intent(SearchCoursesLibrary.this, DownloadFreeCourses.class);
                startActivity(intent);
            }
        });

        // The outline reply appends to array_OutlineCourses, so the list has to be assigned before
        // that handler runs; here it is assigned right after the request is queued.
        getOutlineCourses();
        array_OutlineCourses = new ArrayList<>();
        LinearLayoutManager outlineLayoutManager = new LinearLayoutManager(getApplicationContext());
        // The RecyclerView gets its layout manager here, and its adapter later, when the reply is
        // parsed.
        rvOutlineCourses.setLayoutManager(outlineLayoutManager);

        // Same pattern for reviews: the request is queued first, then the list it appends to and
        // the layout manager are set up.
        getCourseReview();
        array_CourseRating = new ArrayList<>();
        LinearLayoutManager ratingLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvCourseRating.setLayoutManager(ratingLayoutManager);


    }

    /**
     * Fetches the reviews for the current course and shows them in rvCourseRating. Unlike the
     * other requests it never shows the progress dialog, so it runs silently alongside the topic
     * and outline calls.
     */
    private void getCourseReview() {
        RequestQueue requestQueue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonO = new JSONObject(response);
                    // Android's JSONObject coerces non-string values, so a numeric 1 in the reply
                    // also reads as "1" here; a missing key throws and lands in the catch.
                    String success = jsonO.getString("success");
                    if (success.equals("1")) {
                        String dataList = jsonO.getString("data");
                        // The data value is turned into text and parsed again, which works whether
                        // the server sends a JSON array or a string that holds one.
                        JSONArray jsonArray = new JSONArray(dataList);
                        // Every element must hold all 23 keys read below. The first missing key
                        // throws JSONException, which skips the adapter step, so rows already
                        // appended stay in the list but aren't shown for this reply.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String courseReviewId = jsonObject.getString("id");
                            String courseReviewUserId = jsonObject.getString("user_id");
                            String courseReviewListingId = jsonObject.getString("listing_id");
                            String courseReviewRating = jsonObject.getString("rating");
                            String courseReviewDate = jsonObject.getString("date");
                            String courseReviewIpAddress = jsonObject.getString("ip_address");
                            String courseReviewCategory1 = jsonObject.getString("category_1");
                            String courseReviewCategory2 = jsonObject.getString("category_2");
                            String courseReviewCategory3 = jsonObject.getString("category_3");
                            String courseReviewCategory4 = jsonObject.getString("category_4");
                            String courseReviewCourseCd = jsonObject.getString("course_cd");
                            String courseReviewRatingId = jsonObject.getString("rating_id");
                            String courseReviewCommentCount = jsonObject.getString("comment_count");
                            String courseReviewHelpfulCount = jsonObject.getString("helpful_count");
                            String courseReviewHelpfulTotal = jsonObject.getString("helpful_total");
                            String courseReviewStatus = jsonObject.getString("status");
                            String courseReviewName = jsonObject.getString("name");
                            String courseReviewEmail = jsonObject.getString("email");
                            String courseReviewMobile = jsonObject.getString("mobile");
                            String courseReviewWorkphone = jsonObject.getString("workphone");
                            String courseReviewTitle = jsonObject.getString("title");
                            String courseReviewReview = jsonObject.getString("review");
                            String courseReviewSync = jsonObject.getString("sync");

                            // Each field is copied under the same name it had in the JSON, so the
                            // map mirrors one review object.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", courseReviewId);
                            map.put("user_id", courseReviewUserId);
                            map.put("listing_id", courseReviewListingId);
                            map.put("rating", courseReviewRating);
                            map.put("date", courseReviewDate);
                            map.put("ip_address", courseReviewIpAddress);
                            map.put("category_1", courseReviewCategory1);
                            map.put("category_2", courseReviewCategory2);
                            map.put("category_3", courseReviewCategory3);
                            map.put("category_4", courseReviewCategory4);
                            map.put("course_cd", courseReviewCourseCd);
                            map.put("rating_id", courseReviewRatingId);
                            map.put("comment_count", courseReviewCommentCount);
                            map.put("helpful_count", courseReviewHelpfulCount);
                            map.put("helpful_total", courseReviewHelpfulTotal);
                            map.put("status", courseReviewStatus);
                            map.put("name", courseReviewName);
                            map.put("email", courseReviewEmail);
                            map.put("mobile", courseReviewMobile);
                            map.put("workphone", courseReviewWorkphone);
                            map.put("title", courseReviewTitle);
                            map.put("review", courseReviewReview);
                            map.put("sync", courseReviewSync);

                            // The list is never cleared, so a second reply in the same activity
                            // would add its rows after the first reply's rows.
                            array_CourseRating.add(map);
                        }
                        // A new adapter is built for each successful reply and replaces any
                        // earlier one on the view.
                        adapterCourseRating = new AdapterCourseRating(SearchCoursesLibrary.this, array_CourseRating);
                        rvCourseRating.setAdapter(adapterCourseRating);

                    } else {
                        // Reached when "success" is present but isn't "1"; the list stays empty
                        // and no adapter is set.
                        Toasty.warning(SearchCoursesLibrary.this, "No data found for Courses", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    Toasty.warning(SearchCoursesLibrary.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley calls this for network failures, HTTP error codes and timeouts once its
                // retries are used up.
                Toast.makeText(SearchCoursesLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the form body, so Courses_Heading_Code is
                // read then, not when the request object is created.
                final Map<String, String> params = new HashMap<>();
                params.put("view", "getCourseReview");
                params.put("course_cd", Courses_Heading_Code);

                Log.d("hfhfhf", "getParams: " + params);
                return params;
            }
        };
        requestQueue.add(stringRequest);
        // This gives a 20000 ms first timeout and one retry. With the default backoff multiplier
        // of 1, the retry's timeout is the first one plus itself: 20 s, then 40 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Posts one review for the current course with the values the send button collected, then
     * hides the form and, on success, opens SearchCourses.
     */
    private void submitReview(String userName, String userEmail, Float userRating, String userReviewTitle, String userReviewMessage) {
        // Shown before the request is queued; every path through the listener and the error
        // listener dismisses it.
        pd.show();
        RequestQueue requestQueue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first, so the dialog goes away whichever branch follows.
                pd.dismiss();
                try {
                    JSONObject jsonO = new JSONObject(response);
                    String success = jsonO.getString("success");
                    // The form is hidden as soon as the "success" key is read, whatever its value;
                    // if that key is missing, the exception comes first and the form stays open.
                    LlWriteRating.setVisibility(View.GONE);
                    if (success.equals("1")) {

                        // The server's data text becomes the success toast; the "" + concatenation
                        // turns it into a String for the toast call.
                        datas = jsonO.getString("data");

                        Toasty.success(SearchCoursesLibrary.this, "" + datas, Toast.LENGTH_SHORT, true).show();

                        Intent intent = new Intent(SearchCoursesLibrary.this, SearchCourses.class);
                        // This screen isn't finished, so SearchCourses opens above it.
                        startActivity(intent);

                    } else {
                        // The failure text comes from the reply's "message" key; if that key is
                        // absent, getString throws and the generic "Data Not Found" toast is shown
                        // instead.
                        Toasty.error(SearchCoursesLibrary.this, "" + jsonO.getString("message"), Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    Toasty.warning(SearchCoursesLibrary.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(SearchCoursesLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> params = new HashMap<>();

                params.put("view", "postCourseReview");
                params.put("course_cd", Courses_Heading_Code);
                params.put("name", userName);
                params.put("email", userEmail);
                params.put("title", userReviewTitle);
                params.put("review", userReviewMessage);
                // The float becomes its decimal text: four and a half stars is sent as "4.5",
                // three stars as "3.0".
                params.put("rating", String.valueOf(userRating));

                Log.d("testtttt", "getParams: " + params);
                return params;
            }
        };
        requestQueue.add(stringRequest);
        // Zero retries means one attempt with a 20000 ms timeout, so a review post that times out
        // is not sent a second time by Volley.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Fetches the outline entries for the current course and shows them in rvOutlineCourses,
     * sharing the progress dialog with the topic request started just before it.
     */
    private void getOutlineCourses() {
        Log.d("courseshead2", "getParams1: ");
        pd.show();
        RequestQueue requestQueue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    JSONObject jsonO = new JSONObject(response);
                    String success = jsonO.getString("success");
                    Log.d("courseshead2", "getParams2: ");
                    if (success.equals("1")) {
                        String dataList = jsonO.getString("data");
                        Log.d("courseshead2", "getParams3: ");
                        JSONArray jsonArray = new JSONArray(dataList);
                        // Each element must supply all 45 keys read below. A missing one throws,
                        // so the adapter isn't attached for that reply, even though earlier rows
                        // were already appended.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String coursesLibraryId = jsonObject.getString("id");
                            String coursesLibraryMstrCd = jsonObject.getString("mstr_cd");
                            String coursesLibraryMstrNm = jsonObject.getString("mstr_nm");
                            String coursesLibraryMstrIcon = jsonObject.getString("mstr_icon");
                            String coursesLibraryIconClass = jsonObject.getString("icon_class");
                            String coursesLibraryMstrDesc = jsonObject.getString("mstr_desc");
                            String coursesLibraryLinkBtnText = jsonObject.getString("link_btn_text");
                            String coursesLibraryMstrIconName = jsonObject.getString("mstr_icon_name");
                            String coursesLibraryTypId = jsonObject.getString("typ_id");
                            String coursesLibraryAwardExcellenceTypeMstrId = jsonObject.getString("award_excellence_type_mstr_id");
                            String coursesLibraryRecordTyp = jsonObject.getString("record_typ");
                            String coursesLibraryParentMstrId = jsonObject.getString("parent_mstr_id");
                            String coursesLibraryParentMstrCd = jsonObject.getString("parent_mstr_cd");
                            String coursesLibraryParentMstrNm = jsonObject.getString("parent_mstr_nm");
                            String coursesLibraryDefaultValue = jsonObject.getString("default_value");
                            String coursesLibraryBusinessValue = jsonObject.getString("business_value");
                            String coursesLibraryIsEditable = jsonObject.getString("is_editable");
                            String coursesLibrarySequence = jsonObject.getString("sequence");
                            String coursesLibraryPostcode = jsonObject.getString("postcode");
                            String coursesLibraryLat = jsonObject.getString("lat");
                            String coursesLibraryLng = jsonObject.getString("lng");
                            String coursesLibraryShortName = jsonObject.getString("short_name");
                            String coursesLibraryDefaultTagline = jsonObject.getString("default_tagline1");
                            String coursesLibraryTag = jsonObject.getString("tag");
                            String coursesLibraryColor = jsonObject.getString("color");
                            String coursesLibraryStatus = jsonObject.getString("status");
                            String coursesLibraryEmailNameTemplate = jsonObject.getString("email_name_template");
                            String coursesLibraryMstrUrlId = jsonObject.getString("mstr_url_id");
                            String coursesLibraryMstrUrlLink = jsonObject.getString("mstr_url_link");
                            String coursesLibraryShowMstrTitle = jsonObject.getString("show_mstr_title");
                            String coursesLibraryUserId = jsonObject.getString("user_id");
                            String coursesLibraryListingId = jsonObject.getString("listing_id");
                            String coursesLibraryDomainGroupCd = jsonObject.getString("domain_group_cd");
                            String coursesLibraryIsDefault = jsonObject.getString("is_default");
                            String coursesLibraryPrimaryDisplayText = jsonObject.getString("primary_display_text");
                            String coursesLibraryHeaderDescription = jsonObject.getString("header_description");
                            String coursesLibrarySectionTitle = jsonObject.getString("section_title");
                            String coursesLibraryFooterDescription = jsonObject.getString("footer_description");
                            String coursesLibrarySecondaryDisplayText = jsonObject.getString("secondary_display_text");
                            String coursesLibraryModal = jsonObject.getString("modal");
                            String coursesLibraryModalName = jsonObject.getString("modal_name");
                            String coursesLibraryCheckLogin = jsonObject.getString("check_login");
                            String coursesLibraryIsEvent = jsonObject.getString("is_event");
                            String coursesLibraryAllowLoader = jsonObject.getString("allow_loader");
                            String coursesLibraryMstrGroupImg = jsonObject.getString("mstr_group_img");

                            // Each field keeps its JSON name as the map key, so the map mirrors
                            // one outline object.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", coursesLibraryId);
                            map.put("mstr_cd", coursesLibraryMstrCd);
                            map.put("mstr_nm", coursesLibraryMstrNm);
                            map.put("mstr_icon", coursesLibraryMstrIcon);
                            map.put("icon_class", coursesLibraryIconClass);
                            map.put("mstr_desc", coursesLibraryMstrDesc);
                            map.put("link_btn_text", coursesLibraryLinkBtnText);
                            map.put("mstr_icon_name", coursesLibraryMstrIconName);
                            map.put("typ_id", coursesLibraryTypId);
                            map.put("award_excellence_type_mstr_id", coursesLibraryAwardExcellenceTypeMstrId);
                            map.put("record_typ", coursesLibraryRecordTyp);
                            map.put("parent_mstr_id", coursesLibraryParentMstrId);
                            map.put("parent_mstr_cd", coursesLibraryParentMstrCd);
                            map.put("parent_mstr_nm", coursesLibraryParentMstrNm);
                            map.put("default_value", coursesLibraryDefaultValue);
                            map.put("business_value", coursesLibraryBusinessValue);
                            map.put("is_editable", coursesLibraryIsEditable);
                            map.put("sequence", coursesLibrarySequence);
                            map.put("postcode", coursesLibraryPostcode);
                            map.put("lat", coursesLibraryLat);
                            map.put("lng", coursesLibraryLng);
                            map.put("short_name", coursesLibraryShortName);
                            map.put("default_tagline1", coursesLibraryDefaultTagline);
                            map.put("tag", coursesLibraryTag);
                            map.put("color", coursesLibraryColor);
                            map.put("status", coursesLibraryStatus);
                            map.put("email_name_template", coursesLibraryEmailNameTemplate);
                            map.put("mstr_url_id", coursesLibraryMstrUrlId);
                            map.put("mstr_url_link", coursesLibraryMstrUrlLink);
                            map.put("show_mstr_title", coursesLibraryShowMstrTitle);
                            map.put("user_id", coursesLibraryUserId);
                            map.put("listing_id", coursesLibraryListingId);
                            map.put("domain_group_cd", coursesLibraryDomainGroupCd);
                            map.put("is_default", coursesLibraryIsDefault);
                            map.put("primary_display_text", coursesLibraryPrimaryDisplayText);
                            map.put("header_description", coursesLibraryHeaderDescription);
                            map.put("section_title", coursesLibrarySectionTitle);
                            map.put("footer_description", coursesLibraryFooterDescription);
                            map.put("secondary_display_text", coursesLibrarySecondaryDisplayText);
                            map.put("modal", coursesLibraryModal);
                            map.put("modal_name", coursesLibraryModalName);
                            map.put("check_login", coursesLibraryCheckLogin);
                            map.put("is_event", coursesLibraryIsEvent);
                            map.put("allow_loader", coursesLibraryAllowLoader);
                            map.put("mstr_group_img", coursesLibraryMstrGroupImg);

                            // Appended without clearing, as with the review list.
                            array_OutlineCourses.add(map);
                        }
                        // The adapter is created only after every row parsed, so the list appears
                        // all at once.
                        adapterOutlineCourses = new AdapterOutlineCourses(SearchCoursesLibrary.this, array_OutlineCourses);
                        rvOutlineCourses.setAdapter(adapterOutlineCourses);

                    } else {
                        // "success" was present but not "1"; the outline list stays empty and the
                        // user gets a warning.
                        Toasty.warning(SearchCoursesLibrary.this, "No data found for Course Outline", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    Toasty.warning(SearchCoursesLibrary.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(SearchCoursesLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                params.put("view", "getCourseOutline");
                // This request and the topic request send the course as "course_code", while the
                // review listing and review post send it as "course_cd".
                params.put("course_code", Courses_Heading_Code);

                Log.d("courseshead2", "getParams: " + params);
                return params;
            }
        };
        requestQueue.add(stringRequest);
        // Same timeout and single-retry schedule as the review listing request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Fetches the course's topic rows and copies them into the header views, the price and the
     * image, and stores the read-online link for the Read Online button.
     */
    private void getCourseTopicBySubjectCd() {
        pd.show();
        RequestQueue requestQueue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    JSONObject jsonO = new JSONObject(response);
                    String success = jsonO.getString("success");
                    if (success.equals("1")) {
                        String dataList = jsonO.getString("data");
                        JSONArray jsonArray = new JSONArray(dataList);
                        // Each row overwrites the header views and read_online_url, so with
                        // several rows the last one wins. An empty array changes nothing: the
                        // header keeps the layout defaults and read_online_url stays null.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String coursesLibraryId = jsonObject.getString("id");
                            String coursesLibraryMstrCd = jsonObject.getString("mstr_cd");
                            String coursesLibraryMstrNm = jsonObject.getString("mstr_nm");
                            String coursesLibraryMstrIcon = jsonObject.getString("mstr_icon");
                            String coursesLibraryIconClass = jsonObject.getString("icon_class");
                            String coursesLibraryMstrDesc = jsonObject.getString("mstr_desc");
                            String coursesLibraryLinkBtnText = jsonObject.getString("link_btn_text");
                            String coursesLibraryMstrIconName = jsonObject.getString("mstr_icon_name");
                            String coursesLibraryTypId = jsonObject.getString("typ_id");
                            String coursesLibraryAwardExcellenceTypeMstrId = jsonObject.getString("award_excellence_type_mstr_id");
                            String coursesLibraryRecordTyp = jsonObject.getString("record_typ");
                            String coursesLibraryParentMstrId = jsonObject.getString("parent_mstr_id");
                            String coursesLibraryParentMstrCd = jsonObject.getString("parent_mstr_cd");
                            String coursesLibraryParentMstrNm = jsonObject.getString("parent_mstr_nm");
                            String coursesLibraryDefaultValue = jsonObject.getString("default_value");
                            String coursesLibraryBusinessValue = jsonObject.getString("business_value");
                            String coursesLibraryIsEditable = jsonObject.getString("is_editable");
                            String coursesLibrarySequence = jsonObject.getString("sequence");
                            String coursesLibraryPostcode = jsonObject.getString("postcode");
                            String coursesLibraryLat = jsonObject.getString("lat");
                            String coursesLibraryLng = jsonObject.getString("lng");
                            String coursesLibraryShortName = jsonObject.getString("short_name");
                            String coursesLibraryDefaultTagline = jsonObject.getString("default_tagline1");
                            String coursesLibraryTag = jsonObject.getString("tag");
                            String coursesLibraryColor = jsonObject.getString("color");
                            String coursesLibraryStatus = jsonObject.getString("status");
                            String coursesLibraryEmailNameTemplate = jsonObject.getString("email_name_template");
                            String coursesLibraryMstrUrlId = jsonObject.getString("mstr_url_id");
                            String coursesLibraryMstrUrlLink = jsonObject.getString("mstr_url_link");
                            String coursesLibraryShowMstrTitle = jsonObject.getString("show_mstr_title");
                            String coursesLibraryUserId = jsonObject.getString("user_id");
                            String coursesLibraryListingId = jsonObject.getString("listing_id");
                            String coursesLibraryDomainGroupCd = jsonObject.getString("domain_group_cd");
                            String coursesLibraryIsDefault = jsonObject.getString("is_default");
                            String coursesLibraryPrimaryDisplayText = jsonObject.getString("primary_display_text");
                            String coursesLibraryHeaderDescription = jsonObject.getString("header_description");
                            String coursesLibrarySectionTitle = jsonObject.getString("section_title");
                            String coursesLibraryFooterDescription = jsonObject.getString("footer_description");
                            String coursesLibrarySecondaryDisplayText = jsonObject.getString("secondary_display_text");
                            String coursesLibraryModal = jsonObject.getString("modal");
                            String coursesLibraryModalName = jsonObject.getString("modal_name");
                            String coursesLibraryCheckLogin = jsonObject.getString("check_login");
                            String coursesLibraryIsEvent = jsonObject.getString("is_event");
                            String coursesLibraryAllowLoader = jsonObject.getString("allow_loader");
                            String coursesLibraryAudioUrl = jsonObject.getString("audio_url");
                            String coursesLibraryVideoUrl = jsonObject.getString("video_url");
                            // Stored in the field rather than a local, because the Read Online
                            // click handler reads it later.
                            read_online_url = jsonObject.getString("read_online_url");
                            String coursesLibraryImagePath = jsonObject.getString("image_path");

                            tvCourseHeading.setText(coursesLibraryMstrNm);
                            tvCourseTitle.setText(coursesLibraryMstrNm);       // mstr name
                            // The pound sign is prefixed to the raw business_value text: "49.99"
                            // shows as "£49.99". No number formatting is applied, so the text
                            // appears exactly as the server sent it.
                            tvPrice.setText("\u00a3" + coursesLibraryBusinessValue);   // price
                            // Glide loads the image path with the view's own context and shows the
                            // courses drawable until the load finishes.
                            Glide.with(ivCourseImage.getContext()).load(coursesLibraryImagePath).
                                    placeholder(R.drawable.courses).into(ivCourseImage);
                        }
                    } else {
                        Toasty.warning(SearchCoursesLibrary.this, "No data found for Courses", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing key in any row ends here; rows processed
                    // before the failure have already updated the header.
                    Toasty.warning(SearchCoursesLibrary.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(SearchCoursesLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                params.put("view", "getCourseTopicBySubjectCd");
                params.put("course_code", Courses_Heading_Code);

                Log.d("mstrrrrr", "getParams: " + params);
                return params;
            }
        };
        requestQueue.add(stringRequest);
        // The retry policy matches the other listing requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Places a buy_course order for the current course and the signed-in user, then opens the
     * redirect link from the reply and shows its message.
     */
    private void addToCart() {
        pd.show();
        RequestQueue requestQueue = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    JSONObject jsonO = new JSONObject(response);
                    String success = jsonO.getString("success");
                    if (success.equals("1")) {

                        // This local shadows the datas field, so a purchase reply never changes
                        // what the review flow stored there.
                        String datas = jsonO.getString("data");
                        // Here data must be a JSON object holding both "message" and "redirect";
                        // if either key is missing, the catch shows "Data Not Found" and nothing
                        // opens.
                        JSONObject jsonObject = new JSONObject(datas);
                        message = jsonObject.getString("message");
                        String redirect = jsonObject.getString("redirect");


                        // The redirect link opens before the toast is shown, so the toast appears
                        // as this screen gives way to the opened app.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(redirect));
                        startActivity(intent);


                        Toasty.success(SearchCoursesLibrary.this, "" + message, Toast.LENGTH_SHORT, true).show();

                    } else {
                        // The failure text comes from the top-level "message" key, not from inside
                        // data.
                        Toasty.error(SearchCoursesLibrary.this, "" + jsonO.getString("message"), Toast.LENGTH_SHORT, true).show();

                    }
                } catch (JSONException e) {
                    Toasty.warning(SearchCoursesLibrary.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(SearchCoursesLibrary.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                params.put("view", "createAdvertiseOrders");
                // The user id is read from shared preferences under "id" when Volley builds the
                // body, so it reflects the stored value at send time.
                params.put("user_id", sharedPrefManager.getKey("id"));
                params.put("type", "buy_course");
                params.put("course_code", Courses_Heading_Code);

                Log.d("ccccdddddd", "getParamsss: " + params);
                return params;
            }
        };
        requestQueue.add(stringRequest);
        // No retries, so one 20000 ms attempt: an order request that times out isn't sent again by
        // Volley.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Binds every view and creates the preference helper and dialog. onCreate calls it before any
     * request or listener setup, because all of them dereference these fields.
     */
    private void initialisation() {
        sharedPrefManager = new SharedPrefManager(getApplicationContext());
        // The dialog is built with the activity itself rather than the application context, since
        // it has to show a window over this screen.
        pd = new ProgressDialog(SearchCoursesLibrary.this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getResources().getString(R.string.loading));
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
        btnReadOnline = findViewById(R.id.btnReadOnline);
        rvOutlineCourses = findViewById(R.id.rvOutlineCourses);
        rvCourseRating = findViewById(R.id.rvCourseRating);
        LlWriteRating = findViewById(R.id.LlWriteRating);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etRating = findViewById(R.id.etRating);
        etReviewTitle = findViewById(R.id.etReviewTitle);
        etReviewMessage = findViewById(R.id.etReviewMessage);
    }

}
