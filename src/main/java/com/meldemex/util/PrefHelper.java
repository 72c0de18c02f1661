/*
 * Keeps the app's settings in one private SharedPreferences file and exposes it through static
 * getters and setters keyed by the PREF_ constants. init must run before any other method, because
 * every accessor goes through mPreferences, which stays null until then.
 */
package com.meldemex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the logged-in customer's profile, the user type and the path of the
 * last saved signature. mainApplication hands it the context once at start.
 */
public class PrefHelper {

    public static final String PREF_KEY_IS_LOGGED_IN = "is_logged_in";
    public static final String PREF_KEY_ID = "id";
    public static final String PREF_KEY_NAME = "name";
    public static final String PREF_KEY_MOBILE = "mobile";
    public static final String PREF_KEY_ADDRESS = "address";
    public static final String PREF_KEY_CITY = "city";
    public static final String PREF_KEY_AREA = "area";
    public static final String PREF_KEY_EMAIL = "email";
    public static final String PREF_KEY_SIGNATURE_FILE_PATH = "signature_file_path";
    public static final String PREF_USER_TYPE = "user_type";

    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        mPreferences = context.getSharedPreferences("meldemex_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read made straight after already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * After removal, reads of the key return whatever default the caller passes.
     */
    public static void deletePreference(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
