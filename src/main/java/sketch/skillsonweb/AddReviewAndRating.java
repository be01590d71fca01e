/*
 * Collects a course review with a star rating and posts it to AppConfig.UrlDev as
 * view=postCourseReview. onCreate fills the name and email fields from SharedPrefManager. The send
 * button checks the four text fields in order, and only a form that passes all four reaches
 * submitReview. A progress dialog covers the request and is dismissed by whichever Volley listener
 * answers. A reply with success "1" closes the screen; every other outcome leaves the form as
 * typed.
 */
package sketch.skillsonweb;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sketch.skillsonweb.Controllers.AppConfig;
import sketch.skillsonweb.Controllers.SharedPrefManager;

/**
 * The review form of the course pages on a screen of its own, for the course code passed in the
 * "coursesHeadCode" extra. A posted review closes the screen.
 */
public class AddReviewAndRating extends AppCompatActivity {
    /**
     * Name and email are prefilled but stay editable, so the posted values are whatever these
     * fields hold when send is pressed.
     */
    private EditText etName, etEmail, etReviewTitle, etReviewMessage;
    private AppCompatRatingBar etRating;
    private TextView btnSendMessage;
    /**
     * Sent as course_cd; it is null when the launching intent carried no coursesHeadCode extra.
     */
    String Courses_Heading_Code;
    ProgressDialog pd;
    SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_review_and_rating);
        // Must run before the lines below, which read sharedPrefManager and the views it looks up.
        initialisation();
        Courses_Heading_Code = getIntent().getStringExtra("coursesHeadCode");
        // Joins the stored first and last name with a single space.
        etName.setText(sharedPrefManager.getKey("first_name") + " " + sharedPrefManager.getKey("last_name"));
        etEmail.setText(sharedPrefManager.getKey("email"));
        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString();
                String email = etEmail.getText().toString();
                // The rating is never checked, so whatever the bar shows is posted, including
                // zero.
                Float rating = etRating.getRating();
                String reviewTitle = etReviewTitle.getText().toString();
                String reviewMessage = etReviewMessage.getText().toString();

                // Checks run in the order name, email, title, message, and only the first empty
                // field gets a warning; a form missing both title and message reports just the
                // title. Nothing is trimmed, so a field of spaces passes.
                if (!name.isEmpty()) {
                    if (!email.isEmpty()) {
                        if (!reviewTitle.isEmpty()) {
                            if (!reviewMessage.isEmpty()) {
                                submitReview(name, email, rating, reviewTitle, reviewMessage);
                            } else {
                                Toasty.warning(AddReviewAndRating.this, "Enter Your Review Message", Toast.LENGTH_SHORT, true).show();
                            }
                        } else {
                            Toasty.warning(AddReviewAndRating.this, "Enter Your Review Title", Toast.LENGTH_SHORT, true).show();
                        }
                    } else {
                        Toasty.warning(AddReviewAndRating.this, "Enter Your Email", Toast.LENGTH_SHORT, true).show();
                    }
                } else {
                    Toasty.warning(AddReviewAndRating.this, "Enter Your Name", Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    /**
     * Posts the review; on success the server's text in "data" is shown and the screen closes,
     * otherwise the form stays with the server's message.
     */
    private void submitReview(String name, String email, Float rating, String reviewTitle, String reviewMessage) {
        // The dialog stays up until one of the two listeners below dismisses it.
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
                            // success is compared as text, and getString returns a JSON number 1
                            // as "1", so either form matches.
                            if (success.equals("1")) {
                                // A missing "data" field throws here, so the screen stays open and
                                // shows "Data Not Found" instead of closing.
                                Toasty.success(AddReviewAndRating.this, jsonObject.getString("data"), Toast.LENGTH_SHORT, true).show();
                                finish();
                            } else {
                                Toasty.error(AddReviewAndRating.this, jsonObject.getString("message"), Toast.LENGTH_SHORT, true).show();
                            }
                        } catch (JSONException e) {
                            // Also reached when the reply is not JSON or lacks "success" or
                            // "message".
                            Toasty.warning(AddReviewAndRating.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AddReviewAndRating.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            } }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("view", "postCourseReview");
                map.put("course_cd", Courses_Heading_Code);
                map.put("name", name);
                map.put("email", email);
                map.put("title", reviewTitle);
                map.put("review", reviewMessage);
                // Sent as the float's decimal text, e.g. 3.5f becomes "3.5" and 4f becomes "4.0".
                map.put("rating", String.valueOf(rating));
                return map;
            }
        };
        queue.add(stringRequest);
        // 20 s timeout and zero retries, so the queue never resends the review after a timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Builds the prefs manager and the spinner dialog, then looks up the views; onCreate and
     * submitReview use every field assigned here.
     */
    private void initialisation() {
        sharedPrefManager = new SharedPrefManager(getApplicationContext());
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getResources().getString(R.string.loading));
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etRating = findViewById(R.id.etRating);
        etReviewTitle = findViewById(R.id.etReviewTitle);
        etReviewMessage = findViewById(R.id.etReviewMessage);
        btnSendMessage = findViewById(R.id.btnSendMessage);
    }
}
