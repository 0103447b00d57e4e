package com.mellabex.model.user_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One step of a customer's journey (a page seen), or a date header row of the journey list.
 */
public class CJourney {
    /**
     * Only the two-argument constructor sets this, so steps parsed from the server keep false.
     */
    private Boolean isHeader = false;
    @SerializedName("created_at")
    @Expose
    private String date;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("link")
    @Expose
    private String link;

    public CJourney() {
    }

    /**
     * Header rows carry only the date. Description and link stay null.
     */
    public CJourney(Boolean isHeader, String date) {
        this.isHeader = isHeader;
        this.date = date;
    }

    /**
     * Boxed, so this returns null if null was passed to the constructor.
     */
    public Boolean isHeader() {
        return isHeader;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}
