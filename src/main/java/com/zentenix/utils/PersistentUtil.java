package com.zentenix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings and session values kept in the app's shared preferences.
 */
public class PersistentUtil {

    private static final String PREFERENCES = "zentenix";

    public static void setString(Context context, String value, String key) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns null for a key that was never set.
     */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
