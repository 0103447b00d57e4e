/*
 * Gson model of one chat message: sender, kind, text, time and attachments, plus bot buttons and a
 * payment request for those kinds of message. Fields have no defaults, so an absent key reads as
 * null; only CustomAction's lists start empty. It implements neither Serializable nor Parcelable.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One message of a chat.
 */
public class Message {
    @SerializedName("muid")
    @Expose
    private String muid;

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    @SerializedName("full_name")
    @Expose
    private String fullName;

    @SerializedName("user_type")
    @Expose
    private Integer userType;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Numeric message kind, kept raw; this class does not tie it to which attachment fields are
     * filled.
     */
    @SerializedName("message_type")
    @Expose
    private Integer messageType;

    /**
     * Time stays the server's string; nothing here parses it, so callers deal with its format and
     * with null.
     */
    @SerializedName("date_time")
    @Expose
    private String dateTime;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("file_name")
    @Expose
    private String fileName;

    /**
     * Kept as a String; null when the key is absent.
     */
    @SerializedName("selected_btn_id")
    @Expose
    private String selectedBtnId;

    public String getMuid() {
        return muid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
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

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSelectedBtnId() {
        return selectedBtnId;
    }

    public void setSelectedBtnId(String selectedBtnId) {
        this.selectedBtnId = selectedBtnId;
    }

    /**
     * These fields are declared after the accessors above, but Gson maps by key, so their place in
     * the class does not affect parsing.
     */
    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("document_type")
    @Expose
    private String documentType;

    /**
     * No default, so it is null when the key is absent, unlike CustomAction's lists.
     */
    @SerializedName("content_value")
    @Expose
    private ArrayList<ContentValue> contentValue;

    @SerializedName("custom_action")
    @Expose
    private CustomAction customAction;

    /** A file message's file (a picture's is imageUrl). */
    public String getUrl() {
        return url;
    }

    public String getDocumentType() {
        return documentType;
    }

    /** A bot message's buttons. */
    public ArrayList<ContentValue> getContentValue() {
        return contentValue;
    }

    /** A payment request: its title, its items and prices, and its buttons. */
    public CustomAction getCustomAction() {
        return customAction;
    }

    /**
     * Both lists start empty, so a request without description_objects or action_buttons can be
     * iterated with no null check. An explicit JSON null would still replace a list with null.
     */
    public static class CustomAction {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description_objects")
        @Expose
        private ArrayList<DescriptionObject> descriptionObjects = new ArrayList<>();
        @SerializedName("action_buttons")
        @Expose
        private ArrayList<ActionButtonModel> actionButtons = new ArrayList<>();

        public String getTitle() {
            return title;
        }

        /**
         * Returns the list itself, so changes made through it affect this request.
         */
        public ArrayList<DescriptionObject> getDescriptionObjects() {
            return descriptionObjects;
        }

        public ArrayList<ActionButtonModel> getActionButtons() {
            return actionButtons;
        }
    }
}
