/*
 * Keeps a login flag and arbitrary string values in one private preferences file named
 * "Preferences". Each method fetches the preferences object again from the stored context instead
 * of caching it, so the methods can be called in any order and the constructor does no storage
 * work. Writes go through apply, which updates the in-memory copy at once and saves to disk in the
 * background. logOut clears every key in the file, including the flag and all strings set through
 * setKey.
 */
package sketch.skillsonweb.Controllers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    private static String SHARED_PREF_NAME = "Preferences";

    private SharedPreferences sharedPreferences;

    private SharedPreferences.Editor editor;

    Context context;

    public SharedPrefManager(Context context) {
        this.context = context;
    }

    public boolean isLoggedIn() {
        sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("logged", false);
    }

    /**
     * Stores the boolean "logged" that isLoggedIn reads; Login sets it once the user has signed in.
     */
    public void setLoggedIn(boolean val) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putBoolean("logged", val);
        editor.apply();
    }

    public void setKey (String key, String val) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString(key,val);
        editor.apply();
    }

    public String getKey(String key) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Returns null for a key that was never set or that logOut has removed, so callers must
        // check for null before using the value.
        return sharedPreferences.getString(key,null);
    }

    public void logOut() {
        sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
