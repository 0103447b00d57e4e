/*
 * Maps an upload reply onto the status fields of CommonResponse; data holds the file's URL and
 * thumbnail URL as strings. A reply without data, or without either key, leaves the matching value
 * null, so check before use.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of uploadFile: where the file now lives.
 */
public class FuguUploadImageResponse extends com.mellabex.retrofit.CommonResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public static class Data {
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("thumbnail_url")
        @Expose
        private String thumbnailUrl;
    
        public String getUrl() {
            return url;
        }
    
        public String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
