/*
 * Maps one broadcast entry of a JSON reply through Gson. Each field takes the snake_case key named
 * in its annotation, and @Expose keeps it when Gson is set to skip unannotated fields. The class
 * has no no-argument constructor, so Gson builds instances without running the one it has, and any
 * key missing from the JSON leaves its field null. Being Serializable lets a whole entry travel in
 * an Intent or Bundle.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A broadcast that the agent sent.
 */
public class BroadCastObjectModel implements java.io.Serializable {
    @SerializedName("channel_id")
    @Expose
    private Integer channelId;

    @SerializedName("broadcast_title")
    @Expose
    private String broadcastTitle;

    @SerializedName("broadcast_type")
    @Expose
    private String broadcastType;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("fallback_text")
    @Expose
    private String fallbackText;

    @SerializedName("full_name")
    @Expose
    private String fullName;

    /**
     * Kept as the raw string the server sends; nothing here parses it.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    /**
     * Makes an entry that carries only a channel id, with every other field null.
     */
    public BroadCastObjectModel(Integer channelId) {
        this.channelId = channelId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getBroadcastTitle() {
        return broadcastTitle;
    }

    public void setBroadcastTitle(String broadcastTitle) {
        this.broadcastTitle = broadcastTitle;
    }

    public String getBroadcastType() {
        return broadcastType;
    }

    public void setBroadcastType(String broadcastType) {
        this.broadcastType = broadcastType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFallbackText() {
        return fallbackText;
    }

    public void setFallbackText(String fallbackText) {
        this.fallbackText = fallbackText;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
