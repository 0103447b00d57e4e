/*
 * Holds one customer's details from the user details reply as Gson reads them: name, email, phone,
 * first and last seen strings, UTM values and the channel journey. utmSources feeds
 * CreateVisitorData.getVisitorData, which returns no rows when it is null.
 */
package com.mellabex.model.user_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One customer's details in the user details reply.
 */
public class Datum {
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("first_seen")
    @Expose
    private String firstSeen;
    @SerializedName("last_seen")
    @Expose
    private String lastSeen;
    @SerializedName("utm_sources")
    @Expose
    private UtmSources utmSources;
    /**
     * Starts as an empty list, and the class keeps Java's no-arg constructor, so Gson runs this
     * initializer. When the key is absent, getChannelJourney gives an empty list rather than null.
     */
    @SerializedName("channel_journey")
    @Expose
    private ArrayList<CJourney> channelJourney = new ArrayList<>();

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFirstSeen() {
        return firstSeen;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public UtmSources getUtmSources() {
        return utmSources;
    }

    public ArrayList<CJourney> getChannelJourney() {
        return channelJourney;
    }
}
