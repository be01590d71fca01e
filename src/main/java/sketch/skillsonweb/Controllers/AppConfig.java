package sketch.skillsonweb.Controllers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the two REST endpoints, which share the same RestController.php path.
 */
public class AppConfig {

    // Live URL
    public static String UrlDev = "https://www.learning-portal.example/rest/RestController.php";

    /**
     * Staging host for the same REST path as UrlDev.
     */
    public static String UrlDevTesting = "https://staging.learning-portal.example/rest/RestController.php";

    /**
     * A queue for one request. It stops once that request has finished, so its threads end
     * instead of waiting for further requests.
     */
    public static RequestQueue newRequestQueue(Context context) {
        final RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
        return queue;
    }

}
