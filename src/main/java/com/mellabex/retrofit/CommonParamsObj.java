/*
 * Collects request fields like the string version, but the map holds Object values so it can feed
 * requests that take mixed values, though add still stores each value as a String. Failures while
 * reading device details or the device id are swallowed and those fields are left out.
 */
package com.mellabex.retrofit;

import android.text.TextUtils;

import com.mellabex.Config;
import com.mellabex.MyApplication;
import com.mellabex.model.user_details.DeviceDetails;
import com.mellabex.utils.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class CommonParamsObj {
    Gson gson;
    HashMap<String, Object> map = new HashMap<>();

    private CommonParamsObj(Builder builder) {
        gson = new GsonBuilder().create();
        JsonObject deviceObj = null;
        try {
            deviceObj = gson.toJsonTree(new DeviceDetails(MyApplication.getInstance().getAppVersion()).getDeviceDetails()).getAsJsonObject();
            Log.e("TAG", ""+gson.toJson(deviceObj));
        } catch (Exception e) {

        }
        String deviceId = "";
        try {
            deviceId = MyApplication.getInstance().getUniqueDeviceId();
        }catch (Exception e){

        }

        // Written after the caller's fields, so these keys override caller values with the same
        // names.
        builder.map.put("source_type", String.valueOf(2));
        builder.map.put("app_version", String.valueOf(269));
        builder.map.put("device_type", String.valueOf(1));
        if(deviceObj != null){
            builder.map.put("device_details", gson.toJson(deviceObj));
        }
        if (!TextUtils.isEmpty(deviceId)) {
            builder.map.put("device_id", deviceId);
        }
        if(Config.isWhiteLabel) {
            builder.map.put("reference_secret_key", "");
        }
        // Shares the Builder's map instead of copying it, so building twice from one Builder gives
        // two objects over one map.
        this.map = builder.map;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }


    public static class Builder {
        HashMap<String, Object> map = new HashMap<>();

        public Builder() {

        }

        /**
         * Stores the token as given, without the stored-data lookup that add does.
         */
        public Builder addAccessToken(String fieldName, String data) {
            map.put(fieldName, data);
            return this;
        }

        /**
         * A key matching access_token in any letter case is stored under the caller's spelling,
         * and the passed value is ignored.
         */
        public Builder add(String fieldName, Object value) {
            // The access token always comes from the stored user data, not from the caller
            if (fieldName.equalsIgnoreCase("access_token")) {
                addAccessToken(fieldName, MyApplication.getInstance().getUserData().getAccessToken());
            } else {
                map.put(fieldName, String.valueOf(value));
            }
            return this;
        }

        /**
         * Values are copied as given, so addAll can put non-String objects, unlike add.
         */
        public Builder addAll(HashMap<String, Object> map) {
            this.map.putAll(map);
            return this;
        }

        public CommonParamsObj build() {
            return new CommonParamsObj(this);
        }


    }
}
