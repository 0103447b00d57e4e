/*
 * Maps one recipient of a broadcast from JSON through Gson, with a getter and a setter for each
 * field. The class has no no-argument constructor, so Gson creates instances without running the
 * user-id constructor, and absent keys leave fields null.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A customer that a broadcast went to, and whether they read it or replied.
 */
public class BroadcastUser {
    @SerializedName("user_id")
    @Expose
    private Integer userId;

    @SerializedName("full_name")
    @Expose
    private String fullName;

    @SerializedName("last_activity")
    @Expose
    private String lastActivity;

    /**
     * Stays null when the reply omits the key; nothing here parses the string.
     */
    @SerializedName("replied_on")
    @Expose
    private String repliedOn;

    /**
     * An Integer, so it can be null; unbox it only after a null check.
     */
    @SerializedName("unread_count")
    @Expose
    private Integer unreadCount;

    /**
     * Builds a recipient that carries only its user id.
     */
    public BroadcastUser(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public String getRepliedOn() {
        return repliedOn;
    }

    public void setRepliedOn(String repliedOn) {
        this.repliedOn = repliedOn;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }
}
