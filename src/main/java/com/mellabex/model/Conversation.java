/*
 * Maps one conversation from JSON through Gson and identifies it by channel id alone. Gson calls
 * the public no-argument constructor, so the field starting values are set first: a reply that
 * omits user_id, unread_count or the other zero-set Integer keys yields 0, while keys with no
 * starting value, such as status or overlay, yield null. Two getters, getChatType and
 * isBotEnabled, turn numbers into flags. equals and hashCode compare channel ids only, so a
 * Conversation built with just an id finds the full one in a list or hash set.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One customer conversation (channel) in the agent's lists.
 */
public class Conversation {
    /**
     * Keep this unchanged while the object is in a HashSet or used as a HashMap key: its hash
     * comes from this value, and a changed id would be looked for in the wrong bucket.
     */
    @SerializedName("channel_id")
    @Expose
    private Integer channelId;

    @SerializedName("channel_name")
    @Expose
    private String channelName;

    @SerializedName("label")
    @Expose
    private String label;

    /**
     * Starts at 0, which stays if the key is missing; an explicit JSON null still replaces it with
     * null.
     */
    @SerializedName("user_id")
    @Expose
    private Integer userId = 0;

    @SerializedName("agent_id")
    @Expose
    private Integer agentId = 0;

    @SerializedName("agent_name")
    @Expose
    private String agentName;

    @SerializedName("user_image")
    @Expose
    private String userImage;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Renaming this field, or the last_sent_by fields below, does not change the JSON key, which
     * comes from the annotation.
     */
    @SerializedName("message_type")
    @Expose
    private Integer message_type = 0;

    @SerializedName("message_state")
    @Expose
    private Integer messageState = 0;

    @SerializedName("last_updated_at")
    @Expose
    private String lastUpdatedAt;

    @SerializedName("last_sent_by_id")
    @Expose
    private Integer last_sent_by_id = 0;

    @SerializedName("last_sent_by_full_name")
    @Expose
    private String last_sent_by_full_name;

    @SerializedName("last_sent_by_user_type")
    @Expose
    private Integer last_sent_by_user_type = 0;

    @SerializedName("unread_count")
    @Expose
    private Integer unreadCount = 0;

    /**
     * Unlike most Integer fields here, it has no starting value, so a missing key leaves it null.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * Read only through getChatType, which reduces it to a flag; the number itself has no getter.
     */
    @SerializedName("chat_type")
    @Expose
    private Integer chatType = 0;

    @SerializedName("overlay")
    @Expose
    private Integer overlay;

    @SerializedName("call_type")
    @Expose
    private String callType;

    @SerializedName("bot_channel_name")
    @Expose
    private String botChannelName;

    /**
     * Filled from is_bot_in_progress; isBotEnabled treats only the value 1 as on.
     */
    @SerializedName("is_bot_in_progress")
    @Expose
    private Integer botEnabled = 0;

    @SerializedName("in_ride_time")
    @Expose
    private Integer inRideTime = 0;

    @SerializedName("in_ride_text")
    @Expose
    private String inRideText;

    /**
     * A Long with no starting value, so it is null when the key is absent; unlike the other
     * numbers here, it can hold values beyond the Integer range.
     */
    @SerializedName("end_time")
    @Expose
    private Long endTime;

    @SerializedName("push_message")
    @Expose
    private String pushMessage;

    @SerializedName("disable_reply")
    @Expose
    private Integer disableReply = 0;

    /**
     * A primitive boolean, so a missing key and a JSON null both leave it false.
     */
    @SerializedName("user_online")
    @Expose
    private boolean userOnline;

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getAgentId() {
        return agentId;
    }

    public void setAgentId(Integer agentId) {
        this.agentId = agentId;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getMessage_type() {
        return message_type;
    }

    public void setMessage_type(Integer message_type) {
        this.message_type = message_type;
    }

    public Integer getMessageState() {
        return messageState;
    }

    public void setMessageState(Integer messageState) {
        this.messageState = messageState;
    }

    public String getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public void setLastUpdatedAt(String lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public Integer getLast_sent_by_id() {
        return last_sent_by_id;
    }

    public void setLast_sent_by_id(Integer last_sent_by_id) {
        this.last_sent_by_id = last_sent_by_id;
    }

    public String getLast_sent_by_full_name() {
        return last_sent_by_full_name;
    }

    public void setLast_sent_by_full_name(String last_sent_by_full_name) {
        this.last_sent_by_full_name = last_sent_by_full_name;
    }

    public Integer getLast_sent_by_user_type() {
        return last_sent_by_user_type;
    }

    public void setLast_sent_by_user_type(Integer last_sent_by_user_type) {
        this.last_sent_by_user_type = last_sent_by_user_type;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /** A chat of a kind of its own (support, O2O): chat_type is set and not 0. */
    public boolean getChatType() {
        // For example, chat_type 2 gives true, while 0, a null value, or an absent key (which
        // leaves the starting 0) all give false.
        return chatType != null && chatType != 0;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

    public Integer getOverlay() {
        return overlay;
    }

    public void setOverlay(Integer overlay) {
        this.overlay = overlay;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getBotChannelName() {
        return botChannelName;
    }

    public void setBotChannelName(String botChannelName) {
        this.botChannelName = botChannelName;
    }

    public boolean isBotEnabled() {
        // The null check comes first so that a JSON null does not throw on unboxing; 1 gives true,
        // while 0, 2 or null give false.
        return botEnabled != null && botEnabled == 1;
    }

    public void setBotEnabled(Integer botEnabled) {
        this.botEnabled = botEnabled;
    }

    public Integer getInRideTime() {
        return inRideTime;
    }

    public void setInRideTime(Integer inRideTime) {
        this.inRideTime = inRideTime;
    }

    public String getInRideText() {
        return inRideText;
    }

    public void setInRideText(String inRideText) {
        this.inRideText = inRideText;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getPushMessage() {
        return pushMessage;
    }

    public void setPushMessage(String pushMessage) {
        this.pushMessage = pushMessage;
    }

    public Integer getDisableReply() {
        return disableReply;
    }

    public void setDisableReply(Integer disableReply) {
        this.disableReply = disableReply;
    }

    public boolean isUserOnline() {
        return userOnline;
    }

    public void setUserOnline(boolean userOnline) {
        this.userOnline = userOnline;
    }

    /**
     * Gson calls this constructor, which is why the field starting values take effect during
     * deserialisation.
     */
    public Conversation() {
    }

    /** A lookup key: conversations are the same conversation when their channel ids match. */
    public Conversation(Integer channelId) {
        // Every other field keeps its starting value, either 0 or null.
        this.channelId = channelId;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rules out null; two conversations whose channel ids are both null count
        // as equal.
        return o instanceof Conversation && java.util.Objects.equals(channelId, ((Conversation) o).channelId);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null channel id hashes to 0, and equal ids give equal hashes.
        return java.util.Objects.hashCode(channelId);
    }
}
