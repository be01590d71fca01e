/*
 * Shows and edits the signed-in user's profile. It fills the form first from values stored in
 * SharedPrefManager, then sends the whole form to the server in one post. Every server call is a
 * Volley StringRequest posted to AppConfig.UrlDev, with a "view" parameter that names the action:
 * getLocation and getSecurityQuestion fill the two spinners when the screen opens,
 * updateProfileApp saves, and sendOTP then verifyOTP check the phone number. The spinner listeners
 * copy the chosen country id and question title into fields that the save reads later. Phone
 * checking takes two steps: the verify tap sends the number and opens a dialog, and the dialog's
 * submit posts the typed code together with that same number.
 */
package sketch.skillsonweb;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sketch.skillsonweb.Controllers.AppConfig;
import sketch.skillsonweb.Controllers.SharedPrefManager;

/**
 * Views are bound once in initialisation, which onCreate calls before touching any of them. Volley
 * delivers responses on the main thread, so the request callbacks can write straight into this
 * instance's fields and views.
 */
public class UserProfile extends AppCompatActivity {
    private TextView tvFullName;
    private TextInputEditText etUsername, etEmail, etFirstName, etLastName, etBusinessName, etReferredBy, etSessionCost, etAddressOne, etAddressTwo, etCity, etState;
    private EditText etZip, etFax, etAccountHolder, etAccountNo, etBankName, etBankAddress, etSortCode, etBankIfsc, etVatId, etSecurityAnswer;
    private EditText etOldPassword, etNewPassword, etRepeatNewPassword, etPhoneVerify;
    private CheckBox cbSupplierAccount, checkBox1_vat, checkBox1_send_invoice, cbPurchase, cbNotification, cbAll, cbEmail, cbPhone, cbPost;
    private ImageView backImg;
    private TextView btnLogout;
    private TextView tvNotVerify;
    private RelativeLayout rlSubmitToVerify, rlSave;
    private CircleImageView ivUserProfile;

    /**
     * Hold the message text of the last save reply and of the last OTP send or verify reply. Each
     * response overwrites the value before showing it in a toast.
     */
    String savemessage, sendotpmessage;
    /**
     * Set inside the save's getParams from cbPurchase and cbAll, as "1" or "0", so they keep the
     * values of the most recently built save request.
     */
    String chek_purchase;
    String chek_all;

    /**
     * Title of the chosen security question. The server receives this text itself, because the
     * question list loaded here carries no id.
     */
    String SecurityQuestion_title;
    /**
     * The "id" of the chosen country, taken from Select_LocationDD and sent as user_country. It
     * stays null until the country spinner reports a selection.
     */
    String Location_id;

    SharedPrefManager sharedPrefManager;

    /**
     * Runs parallel to arrayLocation: entry i here holds the id and title shown in spinner row i,
     * so one spinner position indexes both lists. getLocation appends to both together, and they
     * must stay in step.
     */
    ArrayList<HashMap<String, String>> Select_LocationDD = new ArrayList<HashMap<String, String>>();
    ArrayList<String> arrayLocation = new ArrayList<String>();
    ArrayAdapter<String> dataAdapterLocation;
    SearchableSpinner spinnerLocation;

    /**
     * Pairs with arraySecurityQuestion in the same way as the location lists, but each map holds
     * only "title".
     */
    ArrayList<HashMap<String, String>> Select_SecurityQuestionDD = new ArrayList<HashMap<String, String>>();
    ArrayList<String> arraySecurityQuestion = new ArrayList<String>();
    ArrayAdapter<String> dataAdapterSecurityQuestion;
    Spinner spinnerSecurityQuestion;

    /**
     * The OTP dialog currently shown, or null before the first verify tap. submitOtp dismisses
     * whichever dialog this field holds when a successful reply arrives.
     */
    Dialog dialog;
    EditText etOtp;
    TextView btnSubmitOtp;
    /**
     * Number set at the verify tap and reused by the dialog's verifyOTP post, so the code is
     * checked against the number it was sent to even if the phone box is edited in between.
     */
    String PhoneVerifyvalue;

    @Override
    public void onBackPressed() {
        // super is not called, so back opens NavigationDrawer as a new activity on top, and this
        // one is not finished.
        Intent i = new Intent(UserProfile.this, NavigationDrawer.class);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // Must run before anything below, since every listener and setText call here uses the
        // views and the sharedPrefManager it binds.
        initialisation();

        /*------------------ setting Back press button ---------------*/
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(UserProfile.this, NavigationDrawer.class);
                startActivity(i);
            }
        });

        /*----------------- Setting User Profile Data -------------------*/
        if (sharedPrefManager.getKey("profile_pic") != null) {
            // The stored picture value is handed to Glide as is, and the placeholder drawable
            // shows while it loads.
            Glide.with(ivUserProfile.getContext())
                    .load(sharedPrefManager.getKey("profile_pic"))
                    .placeholder(R.drawable.facebook_pic)
                    .into(ivUserProfile);
        } else {
            // With no stored picture, the default drawable is set directly without going through
            // Glide.
            ivUserProfile.setImageResource(R.drawable.facebook_pic);
        }
        tvFullName.setText(sharedPrefManager.getKey("first_name") + " " + sharedPrefManager.getKey("last_name"));
        etUsername.setText(sharedPrefManager.getKey("first_name"));
        etEmail.setText(sharedPrefManager.getKey("email"));
        etFirstName.setText(sharedPrefManager.getKey("first_name"));
        etLastName.setText(sharedPrefManager.getKey("last_name"));
        etBusinessName.setText(sharedPrefManager.getKey("organization"));

        //setting Location data
        getLocation();
        //setting Security Question data
        getSecurityQuestion();

        /* ------------------------ Location data ---------------------*/
        spinnerLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The list arrives asynchronously from getLocation, so this fires only once an
                // adapter is set. position indexes Select_LocationDD because that list was filled
                // in the same order as the adapter's arrayLocation. Example: rows [A, B] with ids
                // [3, 7], and picking B gives Location_id "7".
                Location_id = Select_LocationDD.get(position).get("id");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /* ------------------------ getting Security Question data ---------------------*/
        spinnerSecurityQuestion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same index pairing as the country spinner: position i of the adapter's
                // arraySecurityQuestion matches entry i of Select_SecurityQuestionDD.
                SecurityQuestion_title = Select_SecurityQuestionDD.get(position).get("title");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPrefManager.logOut();
                Toasty.success(UserProfile.this, "You are now logged out.", Toast.LENGTH_SHORT, true).show();
                Intent i = new Intent(UserProfile.this, Login.class);
                // CLEAR_TASK together with NEW_TASK replaces the whole task with Login, so back
                // from Login cannot return to the profile; finish() also closes this activity.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });

        rlSubmitToVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed number is kept in the field so that the OTP dialog's submit can send
                // it again with the code.
                PhoneVerifyvalue = etPhoneVerify.getText().toString().trim();
                sendOTP(PhoneVerifyvalue);
            }
        });

        /*--------------------- Save Profile -----------------------*/
        rlSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Username, email and phone are trimmed here; most other text boxes go untrimmed
                // from getParams.
                String Username = etUsername.getText().toString().trim();
                String Email = etEmail.getText().toString().trim();
                // This local hides the field of the same name, so saving does not change the
                // number used by a pending OTP check. The spinner choices are passed as they stand
                // at tap time.
                String PhoneVerifyvalue = etPhoneVerify.getText().toString().trim();
                /*---------------- Update Data --------------*/
                saveUpdateSummary(Username, Email, PhoneVerifyvalue, SecurityQuestion_title, Location_id);
            }
        });
    }

    /*----------------- Update User Profile Data -----------------*/
    private void saveUpdateSummary(String edit_login, String edit_user_email, String edit_user_phone, String SecurityQuestion_title, String Location_id) {
        // The parameters hold values taken at tap time. Every other box and checkbox is read
        // later, when Volley asks getParams for the request body.
        RequestQueue rq = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must carry both "success" and "message". If either is missing,
                    // getString throws JSONException and the exception text is toasted instead.
                    // Only "1" counts as success; any other value shows the server message as an
                    // error.
                    String status = jsonObject.getString("success");
                    savemessage = jsonObject.getString("message");

                    if (status.equals("1")) {
                        Toasty.success(UserProfile.this, savemessage, Toast.LENGTH_SHORT, true).show();
                    } else {
                        Toasty.error(UserProfile.this, savemessage + "", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(UserProfile.this, e.toString() + "", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error replies all arrive here and get the
                // same short toast; the error detail is not shown.
                Toast.makeText(UserProfile.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Every request in this activity posts to the same URL, and "view" selects which
                // server action runs.
                map.put("view", "updateProfileApp");
                // The user is identified by the id stored for the session, not by anything typed
                // on the form.
                map.put("user_id", sharedPrefManager.getKey("id"));
                map.put("login", edit_login);
                map.put("user_email", edit_user_email);
                map.put("user_phone", edit_user_phone);

                map.put("user_first_name", String.valueOf(etFirstName.getText()));
                map.put("user_last_name", String.valueOf(etLastName.getText()));
                map.put("user_organization", String.valueOf(etBusinessName.getText()));

                map.put("referred_by", String.valueOf(etReferredBy.getText()));
                map.put("your_session_cost", String.valueOf(etSessionCost.getText()));
                map.put("user_address1", String.valueOf(etAddressOne.getText()));
                map.put("user_address2", String.valueOf(etAddressTwo.getText()));
                map.put("user_city", String.valueOf(etCity.getText()));
                map.put("user_state", String.valueOf(etState.getText()));
                map.put("user_zip", String.valueOf(etZip.getText()));
                map.put("user_fax", String.valueOf(etFax.getText()));

                map.put("bank_account_holder_name", String.valueOf(etAccountHolder.getText()));
                map.put("bank_account_number", String.valueOf(etAccountNo.getText()));
                map.put("bank_name", String.valueOf(etBankName.getText()));
                map.put("bank_address", String.valueOf(etBankAddress.getText()));
                map.put("bank_account_sort_code", String.valueOf(etSortCode.getText()));
                map.put("bank_account_ifsc", String.valueOf(etBankIfsc.getText()));

                map.put("vat_id", String.valueOf(etVatId.getText()));
                map.put("security_question_answer", String.valueOf(etSecurityAnswer.getText()));

                // Only the old password is trimmed; the new password and its repeat go as typed,
                // so surrounding spaces are part of them.
                map.put("pass", String.valueOf(etOldPassword.getText()).trim());
                map.put("pass_new", String.valueOf(etNewPassword.getText()));
                map.put("pass_new_confirm", String.valueOf(etRepeatNewPassword.getText()));

                // Country is sent as its id, while the security question is sent as its title
                // text.
                map.put("user_country", Location_id);
                map.put("set_security_question", SecurityQuestion_title);

                // Each checkbox becomes "1" when ticked and "0" otherwise, so every flag key is
                // always present. Example: with only cbEmail ticked, the body holds com_email=1
                // and 0 for every other flag.
                if (checkBox1_vat.isChecked()) {
                    map.put("vat_registered", "1");
                } else {
                    map.put("vat_registered", "0");
                }
                if (checkBox1_send_invoice.isChecked()) {
                    map.put("invoices", "1");
                } else {
                    map.put("invoices", "0");
                }
                if (cbPurchase.isChecked()) {
                    chek_purchase = "1";
                } else {
                    chek_purchase = "0";
                }
                // Unlike the other flags, purchase and all pass through fields before being put in
                // the map.
                map.put("chek_purchase", chek_purchase);
                if (cbNotification.isChecked()) {
                    map.put("favourites_updated", "1");
                } else {
                    map.put("favourites_updated", "0");
                }
                if (cbEmail.isChecked()) {
                    map.put("com_email", "1");
                } else {
                    map.put("com_email", "0");
                }
                if (cbAll.isChecked()) {
                    chek_all = "1";
                } else {
                    chek_all = "0";
                }
                map.put("chek_all", chek_all);
                if (cbPhone.isChecked()) {
                    map.put("com_phone", "1");
                } else {
                    map.put("com_phone", "0");
                }
                if (cbPost.isChecked()) {
                    map.put("com_post", "1");
                } else {
                    map.put("com_post", "0");
                }
                if (cbSupplierAccount .isChecked()) {
                    map.put("supplier_account", "1");
                } else {
                    map.put("supplier_account", "0");
                }

                return map;
            }
        };
        rq.add(request);
        // The timeout is 20 s with no retry: a timed-out save may have been stored already, so
        // it is not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /*----------------- Verify Phone ----------------------*/
    private void sendOTP(String PhoneVerifyvalue) {
        // The dialog opens before the request is queued, so it appears whether or not sending the
        // code succeeds.
        openOtpDialog();
        RequestQueue rq = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("success");
                    sendotpmessage = jsonObject.getString("message");

                    // On both success and failure only the toast differs; the dialog opened above
                    // stays open either way.
                    if (status.equals("1")) {
                        Toasty.success(UserProfile.this, sendotpmessage, Toast.LENGTH_SHORT, true).show();
                    } else {
                        Toasty.error(UserProfile.this, sendotpmessage + "", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(UserProfile.this, e.toString() + "", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(UserProfile.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("view", "sendOTP");
                map.put("user_id", sharedPrefManager.getKey("id"));
                // This is the number as trimmed at the verify tap.
                map.put("user_phone", PhoneVerifyvalue);
                return map;
            }
        };
        rq.add(request);
        // Uses the same 20 s timeout with no retry as the save.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /*-------------------- Verify OTP ---------------------*/
    private void openOtpDialog() {
        // A new Dialog is built on every verify tap, and the previous one is closed. etOtp and
        // btnSubmitOtp are rebound to the newest one each time.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(UserProfile.this);
        dialog.setContentView(R.layout.single_layout_otp_dialog);
        etOtp = dialog.findViewById(R.id.etOtp);
        btnSubmitOtp = dialog.findViewById(R.id.tvSubmitOtp);
        btnSubmitOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time from the box inside this dialog's own layout.
                String otp_new = etOtp.getText().toString().trim();
                // The empty check uses the trimmed text, so input of only spaces is warned too.
                if (!otp_new.isEmpty()) {
                    // Sends the field value set at the last verify tap, not whatever the phone box
                    // holds now.
                    submitOtp(otp_new, PhoneVerifyvalue);
                } else {
                    Toasty.warning(UserProfile.this, "Please Enter OTP", Toast.LENGTH_SHORT, true).show();
                }
            }
        });
        dialog.show();
    }

    /*------------------- Submit OTP ---------------- ---*/
    private void submitOtp(String otp_new, String PhoneVerifyvalue) {
        // Posts the typed code with the phone number. Both values are captured as parameters, so
        // later edits do not change this request.
        RequestQueue rq = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("success");
                    sendotpmessage = jsonObject.getString("message");

                    // Only a "1" reply closes the dialog. On any other reply it stays open, so
                    // another code can be typed and submitted.
                    if (status.equals("1")) {
                        Toasty.success(UserProfile.this, sendotpmessage, Toast.LENGTH_SHORT, true).show();
                        // dialog is read when the reply arrives, so if a newer verify tap has
                        // replaced it by then, the newer dialog is the one closed.
                        dialog.dismiss();
                    } else {
                        Toasty.error(UserProfile.this, sendotpmessage + "", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(UserProfile.this, e.toString() + "", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(UserProfile.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("view", "verifyOTP");
                map.put("user_id", sharedPrefManager.getKey("id"));
                map.put("otp", otp_new);
                map.put("user_phone", PhoneVerifyvalue);
                return map;
            }
        };
        rq.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /*-------------------- Location(Spinner) --------------*/
    private void getLocation() {
        RequestQueue rq = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "name" must hold the array. getString returns the array's JSON text, which
                    // is parsed again, so a real array and a string holding one both work.
                    // Example: {"name":[{"id":"5","title":"X"}]} yields one row, X, with id "5".
                    String data = jsonObject.getString("name");
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        String id = object.getString("id");
                        String title = object.getString("title");

                        HashMap<String, String> add = new HashMap<>();
                        add.put("id", id);
                        add.put("title", title);
                        // Both lists grow together, which keeps index i in step for the selection
                        // listener.
                        Select_LocationDD.add(add);
                        arrayLocation.add(title);

                        Log.d("arrayLocation", "" + arrayLocation);
                        dataAdapterLocation = new ArrayAdapter<String>(UserProfile.this, R.layout.spinner_layout, R.id.txt, arrayLocation);
                        spinnerLocation.setAdapter(dataAdapterLocation);
                    }
                } catch (Exception e) {
                    // Any failure, including a row without id or title, stops the loop. Rows added
                    // before it stay in the spinner, because the adapter is set after each row.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("view", "getLocation");
                return map;
            }
        };
        rq.add(request);
        // Unlike the save and OTP posts, these read-only loads keep Volley's default retry count,
        // so a timed-out load is sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /*----------------------- getting Security Question(Spinner) -------------------*/
    private void getSecurityQuestion() {
        RequestQueue rq = AppConfig.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.UrlDev, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("name");
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        // Only the title is kept, since question rows here are read without an id.
                        String title = object.getString("title");

                        HashMap<String, String> add = new HashMap<>();
                        add.put("title", title);
                        Select_SecurityQuestionDD.add(add);
                        arraySecurityQuestion.add(title);

                        Log.d("arraySecurityQuestion", "" + arraySecurityQuestion);
                        dataAdapterSecurityQuestion = new ArrayAdapter<String>(UserProfile.this, R.layout.spinner_layout_ques, R.id.txt, arraySecurityQuestion);
                        spinnerSecurityQuestion.setAdapter(dataAdapterSecurityQuestion);
                    }
                } catch (Exception e) {
                    // A failed row stops the loop in the same way as in getLocation, and earlier
                    // questions stay listed.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("view", "getSecurityQuestion");
                return map;
            }
        };
        rq.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Every field's type must match the view type in activity_user_profile, or findViewById's
     * result throws ClassCastException here.
     */
    private void initialisation() {
        // Created first, because onCreate reads stored profile values as soon as this method
        // returns.
        sharedPrefManager = new SharedPrefManager(getApplicationContext());
        backImg = findViewById(R.id.ivBackImg);
        btnLogout = findViewById(R.id.tvLogout);
        ivUserProfile = findViewById(R.id.ivUserProfile);
        tvFullName = findViewById(R.id.etFullUserName);
        etUsername = findViewById(R.id.etUserName);
        etEmail = findViewById(R.id.etEmails);
        etFirstName = findViewById(R.id.etFirstNames);
        etLastName = findViewById(R.id.etLastNames);
        etBusinessName = findViewById(R.id.etBusinessNames);
        etReferredBy = findViewById(R.id.etReferredBy);
        etSessionCost = findViewById(R.id.etSessionCost);
        etAddressOne = findViewById(R.id.etAddressOne);
        etAddressTwo = findViewById(R.id.etAddressTwo);
        etCity = findViewById(R.id.etCity);
        etState = findViewById(R.id.etState);
        // These fields are plain EditText rather than TextInputEditText, so they are declared that
        // way.
        etZip = findViewById(R.id.etZip);
        etFax = findViewById(R.id.etFax);
        // Country uses a SearchableSpinner, while questions use a plain Spinner. Both are filled
        // later by the network loads.
        spinnerLocation = findViewById(R.id.spinner_country);
        spinnerSecurityQuestion = findViewById(R.id.spinner_security_questions);
        etAccountHolder = findViewById(R.id.etAccountHolder);
        etAccountNo = findViewById(R.id.etAccountNo);
        etBankName = findViewById(R.id.etBankName);
        etBankAddress = findViewById(R.id.etBankAddress);
        etSortCode = findViewById(R.id.etSortCode);
        etBankIfsc = findViewById(R.id.etBankIfsc);
        etVatId = findViewById(R.id.etVatId);
        etSecurityAnswer = findViewById(R.id.etSecurityAnswer);
        etOldPassword = findViewById(R.id.etOldPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etRepeatNewPassword = findViewById(R.id.etRepeatNewPassword);
        cbSupplierAccount = findViewById(R.id.cbSupplierAccount);
        checkBox1_vat = findViewById(R.id.checkBox1_vat);
        checkBox1_send_invoice = findViewById(R.id.checkBox1_send_invoice);
        cbPurchase = findViewById(R.id.cbPurchase);
        cbNotification = findViewById(R.id.cbNotification);
        cbAll = findViewById(R.id.cbAll);
        cbEmail = findViewById(R.id.cbEmail);
        cbPhone = findViewById(R.id.cbPhone);
        cbPost = findViewById(R.id.cbPost);
        // The phone box, used for both OTP and save.
        etPhoneVerify = findViewById(R.id.etPhoneVerify);
        tvNotVerify = findViewById(R.id.tvNotVerify);
        rlSubmitToVerify = findViewById(R.id.rlSubmitToVerify);
        rlSave = findViewById(R.id.rlSave);
    }
}
