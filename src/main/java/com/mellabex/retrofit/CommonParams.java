/*
 * Collects string request fields through a Builder and, on build, adds fixed fields and device
 * details to the same map. Device details and the device id are read in separate try blocks, so a
 * failure in either leaves that field out rather than failing the build.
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

public class CommonParams {
    Gson gson;
    HashMap<String, String> map = new HashMap<>();

    private CommonParams(Builder builder) {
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

        // These fixed values are put after the caller's fields, so they replace any caller value
        // under the same key.
        builder.map.put("source_type", String.valueOf(2));
        builder.map.put("app_version", String.valueOf(269));
        builder.map.put("device_type", String.valueOf(1));
        if(deviceObj != null){
            builder.map.put("device_details", gson.toJson(deviceObj));
        }
        // An empty id, including the default left when the lookup throws, is not added.
        if (!TextUtils.isEmpty(deviceId)) {
            builder.map.put("device_id", deviceId);
        }
        if(Config.isWhiteLabel) {
            builder.map.put("reference_secret_key", "");
        }
            // The map is the Builder's own, so adding to the Builder after build also changes this
            // object.
            this.map = builder.map;
    }

    public HashMap<String, String> getMap() {
        return map;
    }


    public static class Builder {
        HashMap<String, String> map = new HashMap<>();

        public Builder() {

        }

        public Builder addAccessToken(String fieldName, String data) {
            map.put(fieldName, data);
            return this;
        }

        /**
         * Null values become the text "null" through String.valueOf.
         */
        public Builder add(String fieldName, Object value) {
            map.put(fieldName, String.valueOf(value));
            return this;
        }

        public Builder addAll(HashMap<String, String> map) {
            this.map.putAll(map);
            return this;
        }

        public CommonParams build() {
            return new CommonParams(this);
        }


    }
}
