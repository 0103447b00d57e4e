/*
 * Builds the part map for multipart requests: each text value becomes a RequestBody and each file
 * becomes a part whose key carries its filename. On build the same fixed fields and device details
 * as the other parameter builders are added, each as a text body. Failures while reading device
 * details or the device id are swallowed and those parts are skipped.
 */
package com.mellabex.retrofit;

import android.text.TextUtils;

import com.mellabex.Config;
import com.mellabex.MyApplication;
import com.mellabex.model.user_details.DeviceDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MultipartParams {


    Gson gson;
    HashMap<String, RequestBody> map = new HashMap<>();

    private MultipartParams(Builder builder) {
        gson = new GsonBuilder().create();
        JsonObject deviceObj = null;
        try {
            deviceObj = gson.toJsonTree(new DeviceDetails(MyApplication.getInstance().getAppVersion()).getDeviceDetails()).getAsJsonObject();
        } catch (Exception e) {

        }
        String deviceId = "";
        try {
            deviceId = MyApplication.getInstance().getUniqueDeviceId();
        }catch (Exception e){

        }

        // Put after the caller's parts, so these replace caller parts with the same keys.
        builder.map.put("source_type", RetrofitUtils.getRequestBodyFromString(String.valueOf(2)));
        builder.map.put("app_version", RetrofitUtils.getRequestBodyFromString(String.valueOf(269)));
        builder.map.put("device_type", RetrofitUtils.getRequestBodyFromString(String.valueOf(1)));
        if(deviceObj != null){
            builder.map.put("device_details", RetrofitUtils.getRequestBodyFromString((gson.toJson(deviceObj))));
        }
        if (!TextUtils.isEmpty(deviceId)) {
            builder.map.put("device_id", RetrofitUtils.getRequestBodyFromString(deviceId));
        }
        if(Config.isWhiteLabel) {
            builder.map.put("reference_secret_key", RetrofitUtils.getRequestBodyFromString(""));
        }
            // The Builder's map is handed over, not copied.
            this.map = builder.map;
    }

    public HashMap<String, RequestBody> getMap() {
        return map;
    }



    public static class Builder {
        HashMap<String, RequestBody> map = new HashMap<>();

        public Builder() {

        }


        /**
         * Unlike the other builders, null values and values whose text is empty are not added, so
         * a field set to "" is never sent.
         */
        public Builder add(String fieldName, Object data) {
            if (data != null && !(String.valueOf(data).isEmpty())) {
                RequestBody body = RetrofitUtils.getRequestBodyFromString(String.valueOf(data));
                map.put(fieldName, body);
            }
            return this;
        }


        public Builder addFile(String fileKey, File file) {

            // A null file is ignored, so callers can pass optional attachments directly.
            if (file == null) {
                return this;
            }

            // The filename is appended to the part name so the part is sent as a file upload
            map.put(fileKey + "\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse(RetrofitUtils.getMimeType(file)), file));
            return this;
        }


        public Builder addArrayOfFiles(String key, ArrayList<File> fileAttachments) {
            if (fileAttachments == null  || fileAttachments.size() == 0) {
                return this;
            }

            // Files share the base key but differ by filename, so key docs with a.pdf and b.pdf
            // gives two parts; two files with the same name collapse into one, the last winning.
            for (int i = 0; i < fileAttachments.size(); i++) {
                if(fileAttachments.get(i)!= null){
                    map.put(key + "\"; filename=\"" + fileAttachments.get(i).getName(), RequestBody.create(MediaType.parse(RetrofitUtils.getMimeType(fileAttachments.get(i))), fileAttachments.get(i)));
                }
            }

            return this;
        }


        public MultipartParams build() {
            return new MultipartParams(this);
        }


    }
}
