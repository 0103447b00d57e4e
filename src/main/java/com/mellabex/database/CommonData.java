/*
 * Static getters and setters over one Paper book, each value under its own string key. Each read
 * supplies a default that is returned when the key is absent. Every call opens the book by name
 * afresh, so nothing is cached here and a read sees the last write. clearData destroys the whole
 * book, dropping every key at once, while clearDeepLinkData deletes only the deep link.
 */
package com.mellabex.database;

import com.mellabex.helper.VersionUpdate;
import com.mellabex.utils.FuguColorConfig;
import com.mellabex.utils.Translation;

import java.util.concurrent.CopyOnWriteArraySet;

import io.paperdb.Paper;

/**
 * Session data kept in the app's Paper book.
 */
public class CommonData {
    /**
     * This is the book name behind every read and write; changing it would make all earlier stored
     * values read as absent.
     */
    public static final String name = "mellabex_agent";

    private static <T> T read(String key, T defValue) {
        return Paper.book(name).read(key, defValue);
    }

    private static void write(String key, Object value) {
        Paper.book(name).write(key, value);
    }

    public static void clearData() {
        Paper.book(name).destroy();
    }

    public static void saveDeepLinkURI(String uri) {
        write("deep_link_uri", uri);
    }

    public static String getDeepLinkURI() {
        return read("deep_link_uri", "");
    }

    public static void clearDeepLinkData() {
        Paper.book(name).delete("deep_link_uri");
    }

    public static void saveTimeDiff(long timeDiff) {
        write("time_diff", timeDiff);
    }

    public static void setUserContCode(String code) {
        write("user_continent_code", code);
    }

    public static String getUserContCode() {
        return read("user_continent_code", "");
    }

    public static void setUserCountryCode(String code) {
        write("user_country_code", code);
    }

    public static String getUserCountryCode() {
        return read("user_country_code", "");
    }

    public static void saveInstallType(int installType) {
        write("install_type", installType);
    }

    public static int getInstallType() {
        return read("install_type", 0);
    }

    public static FuguColorConfig getColorConfig() {
        // When no config is stored, this returns a fresh FuguColorConfig; that object is not
        // written back.
        return read("color_config", new FuguColorConfig());
    }

    public static void saveLangKeys(Translation translation) {
        write("lang_keys", translation);
    }

    public static Translation getLangKeys() {
        // This returns null when no translation was ever saved, so callers get null rather than an
        // empty Translation.
        return read("lang_keys", null);
    }

    public static void saveVersionInfo(VersionUpdate info) {
        write("version_info", info);
    }

    public static VersionUpdate getVersionInfo() {
        return read("version_info", null);
    }

    public static void savePushChannels(CopyOnWriteArraySet<Integer> channels) {
        write("push_channels", channels);
    }

    public static CopyOnWriteArraySet<Integer> getPushChannelID() {
        // When the key is absent, this returns a new empty set that is not stored until
        // savePushChannels writes one.
        return read("push_channels", new CopyOnWriteArraySet<Integer>());
    }

    public static void removeNotificationChannel(Integer channelId) {
        // This is a read, modify and write of the whole set; removing an id that isn't present
        // still rewrites the set unchanged.
        CopyOnWriteArraySet<Integer> channels = getPushChannelID();
        channels.remove(channelId);
        savePushChannels(channels);
    }

    /** Where the camera writes the photo being taken, and its message id. */
    public static void saveCameraImage(String path, String muid) {
        // The path and the id go under separate keys, and getTime and getImageMuid read them back
        // independently.
        write("camera_image_path", path);
        write("camera_image_muid", muid);
    }

    public static String getTime() {
        // This returns the value stored under camera_image_path by saveCameraImage.
        return read("camera_image_path", "");
    }

    public static String getImageMuid() {
        return read("camera_image_muid", "");
    }

    /** Users who get the long ring for a new chat. */
    public static boolean isBkUser() {
        return read("is_bk_user", false);
    }

    public static String getUniqueIMEIId(android.content.Context context) {
        return com.mellabex.utils.UniqueIMEIID.getUniqueIMEIId(context);
    }

    /** This device, as call signalling describes it. */
    public static org.json.JSONObject deviceDetails(android.content.Context context) throws Exception {
        // The device details are turned into JSON with Gson, parsed back into a JSONObject, and
        // then given device_id; any JSON error is passed on to the caller.
        return new org.json.JSONObject(new com.google.gson.Gson().toJson(
                new com.mellabex.model.user_details.DeviceDetails(com.mellabex.MyApplication.getInstance().getAppVersion()).getDeviceDetails()))
                .put("device_id", getUniqueIMEIId(context));
    }

    /** The key of the signalling encryption, as the server last gave it. */
    public static String getAuthKey() {
        return read("auth_key", "");
    }
}
