package com.mellabex.utils;

import android.content.Context;

import com.mellabex.utils.filePicker.Prefs;

/**
 * The same preferences as {@link Prefs}, under the name that the login screens use.
 */
public class Pref1 {
    public static Prefs with(Context context) {
        return Prefs.with(context);
    }
}
