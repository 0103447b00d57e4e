package com.mellabex.model.attachmentData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One file shared in a channel: its type ("image/png", "video/mp4", …), its thumbnail and file.
 */
public class AttachmentDataList {
    /**
     * Holds a type such as "image/png" or "video/mp4", so the part before "/" tells an image from
     * a video.
     */
    @SerializedName("document_type")
    @Expose
    private String document_type;
    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;
    @SerializedName("url")
    @Expose
    private String url;

    public String getDocument_type() {
        return document_type;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }
}
