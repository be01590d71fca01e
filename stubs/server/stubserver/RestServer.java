/*
 * Stand-in for the app's REST server (RestController.php), which cannot be reached from here.
 * It listens on a free loopback port, reads its seed data from stubs/data/seed.json, keeps every
 * change in memory and computes each answer from its data and the form fields of the POST; the
 * "view" field picks the action. Tests and the start command point AppConfig.UrlDev at url().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class RestServer {
    public static final String PATH = "/rest/RestController.php";
    private static final String CHECKOUT = "/checkout/";

    /** The keys of a course, subject or outline row that the app's parsers read. */
    private static final String[] ROW_KEYS = {"id", "mstr_cd", "mstr_nm", "mstr_icon", "icon_class", "mstr_desc",
            "link_btn_text", "mstr_icon_name", "typ_id", "award_excellence_type_mstr_id", "record_typ", "parent_mstr_id",
            "parent_mstr_cd", "parent_mstr_nm", "default_value", "business_value", "is_editable", "sequence", "postcode",
            "lat", "lng", "short_name", "default_tagline1", "tag", "color", "status", "email_name_template", "mstr_url_id",
            "mstr_url_link", "show_mstr_title", "user_id", "listing_id", "domain_group_cd", "is_default",
            "primary_display_text", "header_description", "section_title", "footer_description", "secondary_display_text",
            "modal", "modal_name", "check_login", "is_event", "allow_loader"};
    private static final String[] REVIEW_KEYS = {"id", "user_id", "listing_id", "rating", "date", "ip_address",
            "category_1", "category_2", "category_3", "category_4", "course_cd", "rating_id", "comment_count",
            "helpful_count", "helpful_total", "status", "name", "email", "mobile", "workphone", "title", "review", "sync"};
    private static final String[] USER_KEYS = {"id", "first_name", "last_name", "email", "organization", "profile_pic"};

    private final HttpServer server;
    private final JsonObject data;
    private final JsonArray orders = new JsonArray();
    private final Map<String, String> otps = new HashMap<>();
    private final StringBuilder log = new StringBuilder();
    private final SecureRandom random = new SecureRandom();

    public RestServer() throws IOException {
        data = new Gson().fromJson(new InputStreamReader(RestServer.class.getResourceAsStream("/seed.json"),
                StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.createContext(CHECKOUT, this::checkout);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return base() + PATH;
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** What the server has written to its log, such as the text of each OTP "SMS". */
    public synchronized String log() {
        return log.toString();
    }

    /** A copy of the stored user with that id, with every field a profile save has written. */
    public synchronized JsonObject user(String id) {
        return find(list("users"), "id", id).deepCopy();
    }

    private synchronized void log(String line) {
        System.out.println("[stub server] " + line);
        log.append(line).append('\n');
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        log(params.get("view") + " " + params);
        reply(exchange, "application/json", call(params).toString());
    }

    /** GET /checkout/{order id}: the order's own page, where it stays unpaid. */
    private void checkout(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring(CHECKOUT.length());
        JsonObject order = find(orders, "id", id);
        reply(exchange, "text/plain", order == null ? "No such order"
                : "Order " + id + " for " + order.get("course_code").getAsString()
                + " by user " + order.get("user_id").getAsString() + ": " + order.get("status").getAsString());
    }

    private static void reply(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers one request, given its form fields. */
    public synchronized JsonObject call(Map<String, String> p) {
        String view = p.getOrDefault("view", "");
        switch (view) {
            case "login": {
                JsonObject user = find(list("users"), "email", p.get("email"));
                if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
                    return fail("Invalid email or password");
                }
                return ok("data", pick(user, USER_KEYS));
            }
            case "getCoursesList":
                return ok("data", list("headings"));
            case "getCoursesWithId":
                return rows(select("courses", "parent_mstr_id", p.get("id")), "image_path");
            case "getCourses": {
                JsonArray found = new JsonArray();
                String keyword = p.getOrDefault("keyword", "").toLowerCase();
                for (JsonElement course : list("courses")) {
                    if (text(course.getAsJsonObject(), "mstr_nm").toLowerCase().contains(keyword)) {
                        found.add(course);
                    }
                }
                return rows(found, "typ_cd", "mstr_group_img");
            }
            case "getSubjects":
                return rows(list("subjects"), "image_path");
            case "getCourseTopicBySubjectCd": {
                JsonObject course = course(p.get("course_code"));
                JsonArray found = new JsonArray();
                if (course != null) {
                    found.add(course);
                }
                return rows(found, "audio_url", "video_url", "read_online_url", "image_path");
            }
            case "getCourseOutline":
                return rows(select("outlines", "parent_mstr_cd", p.get("course_code")), "mstr_group_img");
            case "getCourseReview": {
                JsonArray found = select("reviews", "course_cd", p.get("course_cd"));
                JsonArray out = new JsonArray();
                for (JsonElement review : found) {
                    out.add(pick(review.getAsJsonObject(), REVIEW_KEYS));
                }
                return out.size() == 0 ? fail("No reviews for this course") : ok("data", out);
            }
            case "postCourseReview":
                return postCourseReview(p);
            case "createAdvertiseOrders": {
                if (find(list("users"), "id", p.get("user_id")) == null || course(p.get("course_code")) == null) {
                    return fail("Unknown user or course");
                }
                JsonObject order = new JsonObject();
                order.addProperty("id", String.valueOf(orders.size() + 1));
                order.addProperty("user_id", p.get("user_id"));
                order.addProperty("type", p.get("type"));
                order.addProperty("course_code", p.get("course_code"));
                order.addProperty("status", "unpaid");
                orders.add(order);
                JsonObject answer = new JsonObject();
                answer.addProperty("message", "Order " + order.get("id").getAsString() + " created");
                answer.addProperty("redirect", base() + CHECKOUT + order.get("id").getAsString());
                return ok("data", answer);
            }
            case "updateProfileApp":
                return updateProfile(p);
            case "sendOTP": {
                String phone = p.getOrDefault("user_phone", "");
                if (find(list("users"), "id", p.get("user_id")) == null || phone.isEmpty()) {
                    return fail("Enter a phone number");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                otps.put(p.get("user_id") + "|" + phone, code);
                log("SMS to " + phone + ": your code is " + code);
                return ok("message", "OTP sent to " + phone);
            }
            case "verifyOTP": {
                String code = otps.get(p.get("user_id") + "|" + p.get("user_phone"));
                if (code == null || !code.equals(p.get("otp"))) {
                    return fail("Wrong OTP");
                }
                otps.remove(p.get("user_id") + "|" + p.get("user_phone"));
                find(list("users"), "id", p.get("user_id")).addProperty("phone_verified", p.get("user_phone"));
                return ok("message", "Phone number verified");
            }
            case "getLocation":
                return ok("name", list("locations"));
            case "getSecurityQuestion":
                return ok("name", list("security_questions"));
            default:
                return fail("Unknown view " + view);
        }
    }

    private JsonObject postCourseReview(Map<String, String> p) {
        if (course(p.get("course_cd")) == null) {
            return fail("Unknown course");
        }
        JsonObject review = new JsonObject();
        for (String key : new String[]{"course_cd", "name", "email", "title", "review", "rating"}) {
            String value = p.getOrDefault(key, "");
            if (value.isEmpty()) {
                return fail("Missing " + key);
            }
            review.addProperty(key, value);
        }
        review.addProperty("id", String.valueOf(list("reviews").size() + 1));
        review.addProperty("date", LocalDate.now().toString());
        review.addProperty("status", "1");
        list("reviews").add(review);
        return ok("data", "Thank you for your review");
    }

    private JsonObject updateProfile(Map<String, String> p) {
        JsonObject user = find(list("users"), "id", p.get("user_id"));
        if (user == null) {
            return fail("Unknown user");
        }
        String newPassword = p.getOrDefault("pass_new", "");
        if (!newPassword.isEmpty() || !p.getOrDefault("pass_new_confirm", "").isEmpty()) {
            if (!user.get("password").getAsString().equals(p.get("pass"))) {
                return fail("Old password is wrong");
            }
            if (!newPassword.equals(p.get("pass_new_confirm"))) {
                return fail("New passwords do not match");
            }
            user.addProperty("password", newPassword);
        }
        for (Map.Entry<String, String> field : p.entrySet()) {
            if (!field.getKey().startsWith("pass") && !field.getKey().equals("view")) {
                user.addProperty(field.getKey(), field.getValue());
            }
        }
        // The profile's names and email are the ones login hands out.
        user.addProperty("first_name", p.getOrDefault("user_first_name", text(user, "first_name")));
        user.addProperty("last_name", p.getOrDefault("user_last_name", text(user, "last_name")));
        user.addProperty("organization", p.getOrDefault("user_organization", text(user, "organization")));
        user.addProperty("email", p.getOrDefault("user_email", text(user, "email")));
        return ok("message", "Profile updated");
    }

    /** A copy of each row with every key the app reads for it, "" where the seed has none. */
    private JsonObject rows(JsonArray found, String... extraKeys) {
        if (found.size() == 0) {
            return fail("Nothing found");
        }
        JsonArray out = new JsonArray();
        for (JsonElement row : found) {
            JsonObject copy = pick(row.getAsJsonObject(), ROW_KEYS);
            for (String key : extraKeys) {
                copy.addProperty(key, text(row.getAsJsonObject(), key));
            }
            out.add(copy);
        }
        return ok("data", out);
    }

    private JsonObject course(String code) {
        JsonObject course = find(list("courses"), "mstr_cd", code);
        return course != null ? course : find(list("subjects"), "mstr_cd", code);
    }

    private JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    private JsonArray select(String name, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement row : list(name)) {
            if (text(row.getAsJsonObject(), key).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement row : rows) {
            if (value != null && text(row.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsString() : "";
    }

    private static JsonObject pick(JsonObject row, String[] keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            copy.addProperty(key, text(row, key));
        }
        return copy;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "1");
        answer.add(key, value);
        return answer;
    }

    private static JsonObject ok(String key, String value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "1");
        answer.addProperty(key, value);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "0");
        answer.addProperty("message", message);
        return answer;
    }
}
