/*
 * Holds one channel entry read from JSON by Gson, pairing a numeric id with a text label; both
 * stay null when their keys are absent.
 */
package com.mellabex.model.conversation_search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Channel {

    /**
     * Integer rather than int, so a missing or null "channel_id" reads back as null instead of 0.
     */
    @SerializedName("channel_id")
    @Expose
    private Integer channelId;
    @SerializedName("custom_label")
    @Expose
    private String customLabel;

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

}
