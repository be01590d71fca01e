/*
 * Decides at launch whether the user must sign in. A stored logged-in flag sends the user straight
 * to the home screen; otherwise the form posts email and password as view=login. A success reply
 * copies six user fields from "data" into SharedPrefManager and then sets the flag, which later
 * launches and other screens read. Both paths leave through openHome, which finishes this screen
 * so the back key cannot return to it.
 */
package sketch.skillsonweb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
 * The launcher. A signed-in user goes straight to the home screen; anyone else signs in with
 * email and password, and the user the server returns is stored in SharedPrefManager.
 */
public class Login extends AppCompatActivity {
    private EditText etEmail, etPassword;
    private TextView btnLogin;
    SharedPrefManager sharedPrefManager;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setContentView, because the signed-in check must run before any layout or
        // view lookup.
        sharedPrefManager = new SharedPrefManager(getApplicationContext());
        if (sharedPrefManager.isLoggedIn()) {
            openHome();
            // Returns before the layout, views and dialog are created, so nothing below runs for a
            // signed-in user.
            return;
        }
        setContentView(R.layout.activity_login);
        initialisation();
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed but the password is not, so surrounding spaces are sent as
                // part of the password.
                String email = etEmail.getText().toString().trim();
                String password = etPassword.getText().toString();
                // Email is checked first; with both fields empty, only the email warning shows.
                if (!email.isEmpty()) {
                    if (!password.isEmpty()) {
                        login(email, password);
                    } else {
                        Toasty.warning(Login.this, "Enter Your Password", Toast.LENGTH_SHORT, true).show();
                    }
                } else {
                    Toasty.warning(Login.this, "Enter Your Email", Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    private void openHome() {
        startActivity(new Intent(Login.this, NavigationDrawer.class));
        // Removes Login from the back stack, so pressing back on the home screen does not reopen
        // the form.
        finish();
    }

    /**
     * Posts view=login. On success the user's fields in "data" are stored under their own keys
     * and the boolean "logged" is set; a refusal shows the server's message.
     */
    private void login(String email, String password) {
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
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Copied key by key under the same names. The first absent key
                                // throws, so setLoggedIn is reached only when all six are present;
                                // keys before the missing one are already written by then.
                                for (String key : new String[]{"id", "first_name", "last_name", "email", "organization", "profile_pic"}) {
                                    sharedPrefManager.setKey(key, data.getString(key));
                                }
                                // Set last, after the fields it guards, so a stored flag means
                                // every user field was written.
                                sharedPrefManager.setLoggedIn(true);
                                openHome();
                            } else {
                                // A refusal keeps the typed values so the user can correct them.
                                Toasty.error(Login.this, jsonObject.getString("message"), Toast.LENGTH_SHORT, true).show();
                            }
                        } catch (JSONException e) {
                            // Covers a non-JSON reply and any missing "success" or "data" field or
                            // user key.
                            Toasty.warning(Login.this, "Data Not Found", Toast.LENGTH_SHORT, true).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Login.this, "Connection Error", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            } }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("view", "login");
                map.put("email", email);
                map.put("password", password);
                return map;
            }
        };
        queue.add(stringRequest);
        // 20 s per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Only reached for signed-out users; sets up the dialog and the three form views.
     */
    private void initialisation() {
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getResources().getString(R.string.loading));
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
    }
}
