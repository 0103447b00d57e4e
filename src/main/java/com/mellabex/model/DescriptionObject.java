package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One header and content line of a custom action message (a payment's item and its price).
 */
public class DescriptionObject {
    @SerializedName("header")
    @Expose
    private String header;
    @SerializedName("content")
    @Expose
    private String content;

    /**
     * This is the only constructor and there are no setters, so header and content stay as built
     * or as parsed.
     */
    public DescriptionObject(String header, String content) {
        this.header = header;
        this.content = content;
    }

    public String getHeader() {
        return header;
    }

    public String getContent() {
        return content;
    }
}
