/*
 * Resolves UI strings from the translation map saved in CommonData, keyed by resource entry name,
 * so R.string.title looks up "title". Strings missing from that map fall back to the bundled
 * resources.
 */
package com.mellabex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mellabex.database.CommonData;

import java.util.Map;

public class Restring {

    /**
     * A null context returns "", and a missing or empty translation falls back to
     * context.getString.
     */
    public static String getString(Context context, int resourceId){
        if(context == null)
            return "";
        String s =  "";
        String res = context.getResources().getResourceEntryName(resourceId);
        Map<String, String> map = getStrings(context);
        if(map != null){
            s = map.get(res);
        }
        if (TextUtils.isEmpty(s))
            return context.getString(resourceId);
        else
            return s;
    }

    /**
     * No resource fallback here: the result is "" when no translations are saved, and whatever
     * map.get returns when the key is absent.
     */
    public static String getString(String key){
        String s = "";
        Map<String, String> map = getStrings(null);
        if (map != null){
            s = map.get(key);
        }
        return s;
    }

    public static void saveStrings(Translation result) {
        CommonData.saveLangKeys(result);
    }

    /**
     * The context argument is unused; the result is null when no Translation has been saved.
     */
    private static Map<String, String> getStrings(Context context) {
        Translation result = CommonData.getLangKeys();
        if (result == null) {
            return null;
        } else {
            return result.getMessages();
        }
    }

}
