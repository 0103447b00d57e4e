/*
 * Represents one row of a conversation list as Gson maps it from JSON: channel id, last message,
 * time, image, status, label and user id, plus an unread count. A row can also be built locally
 * from a channel id, message and time, which leaves every other field at its default.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class FuguConversation {

    @Expose
    @SerializedName("date_time")
    private String dateTime;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Boxed Long, so a missing channel_id stays null, and unboxing it into a long would throw.
     */
    @Expose
    @SerializedName("channel_id")
    private Long channelId;

    /**
     * Starts empty instead of null, so getChannelImage() returns a string even when the JSON
     * leaves the key out.
     */
    @Expose
    @SerializedName("channel_image")
    private String channelImage = "";

    /**
     * Defaults to 1 when the JSON has no status or when the three-argument constructor is used;
     * the class has no setter for it.
     */
    @Expose
    @SerializedName("status")
    private int status = 1;

    @Expose
    @SerializedName("label_id")
    private Long labelId;

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("user_id")
    private Long userId;

    @Expose
    @SerializedName("unread_count")
    private int unreadCount;

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * For Gson, which then keeps the field defaults above for the fields that the JSON leaves out.
     */
    public FuguConversation() {
    }

    public FuguConversation(Long channelId,String message, String dateTime){
        this.channelId = channelId;
        this.message = message;
        this.dateTime = dateTime;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public Long getChannelId() {
        return channelId;
    }

    public Long getLabelId() {
        return labelId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }
}
