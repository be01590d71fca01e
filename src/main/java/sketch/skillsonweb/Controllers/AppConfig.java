package sketch.skillsonweb.Controllers;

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

}
