package com.mellabex.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;


import java.util.UUID;

/**
 * The device id sent with every request: the Android id, or else an id made once and kept.
 */
public class UniqueIMEIID {
    public static String getUniqueIMEIId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null or empty; then an id is made once and kept in Prefs. Clearing all
        // prefs makes a new one.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        Prefs prefs = Prefs.with(context);
        id = prefs.getString("unique_device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.save("unique_device_id", id);
        }
        return id;
    }
}
