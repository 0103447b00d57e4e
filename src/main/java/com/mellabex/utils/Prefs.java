/*
 * Wraps one private SharedPreferences file; with builds a new wrapper on each call, but every
 * wrapper reads and writes that same file through the application context.
 */
package com.mellabex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences: one file for every caller.
 */
public class Prefs {
    private static final String FILE = "mellabex_prefs";
    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public void save(String key, String value) {
        // apply writes to disk in the background; reads in this process see the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void removeAll() {
        // Clears every key in the file, including the unique_device_id that UniqueIMEIID stores
        // here.
        preferences.edit().clear().apply();
    }
}
