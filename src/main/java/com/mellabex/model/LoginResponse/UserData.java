/*
 * Gson model of the login reply's user block: the signed-in agent's identity and token, its
 * business, and nested settings such as tags, app version, expiry, business and user properties,
 * channel filters and analytics. Each field is filled from the JSON key in its @SerializedName,
 * and absent keys leave boxed and object fields null. The class runs no checks of its own, and
 * isAgentOnboardingCompleted is the one method that derives a value instead of returning a stored
 * one.
 */
package com.mellabex.model.LoginResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mellabex.model.AnalyticsDatum;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in agent and its business, as the login reply gives them.
 */
public class UserData implements java.io.Serializable {
    /**
     * Token as the login reply sends it; nothing in this class checks or refreshes it.
     */
    @SerializedName("access_token")
    @Expose
    private String accessToken;

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    @SerializedName("en_user_id")
    @Expose
    private String enUserId;

    @SerializedName("full_name")
    @Expose
    private String fullName;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    @SerializedName("user_image")
    @Expose
    private String userImage;

    /**
     * Call server credentials from the hippocall package; there is a getter but no setter, so the
     * value comes from the parsed reply.
     */
    @SerializedName("turn_credentials")
    @Expose
    private com.mellabex.hippocall.AppContants.TurnCredentials turnCredentials;

    @SerializedName("online_status")
    @Expose
    private String onlineStatus;

    @SerializedName("business_id")
    @Expose
    private Integer businessId;

    @SerializedName("business_name")
    @Expose
    private String businessName;

    @SerializedName("agent_type")
    @Expose
    private Integer agentType;

    @SerializedName("user_channel")
    @Expose
    private String userChannel;

    @SerializedName("app_secret_key")
    @Expose
    private String appSecretKey;

    /**
     * Holds LoginResponse.Tag items, which compare by id. With no default it is null, not an empty
     * list, when the reply omits tags.
     */
    @SerializedName("tags")
    @Expose
    private ArrayList<Tag> tags;

    @SerializedName("version")
    @Expose
    private Version version;

    /**
     * Boxed Long, so it may be null and callers must check it before unboxing.
     */
    @SerializedName("date_time")
    @Expose
    private Long dateTime;

    @SerializedName("expiry_info")
    @Expose
    private ExpiryInfo expiryInfo;

    @SerializedName("business_property")
    @Expose
    private BusinessProperty businessProperty;

    @SerializedName("user_properties")
    @Expose
    private UserProperties userProperties;

    @SerializedName("channel_filter")
    @Expose
    private ArrayList<ChannelFilter> channelFilter;

    /**
     * Primitive boolean, unlike the boxed fields, so a reply without is_video_call_enabled leaves
     * it false rather than null.
     */
    @SerializedName("is_video_call_enabled")
    @Expose
    private boolean videoCallEnabled;

    @SerializedName("agent_onboarding_complete")
    @Expose
    private Integer agentOnboardingComplete;

    /**
     * Boxed Long, null when absent; unboxing it unchecked throws NullPointerException.
     */
    @SerializedName("max_file_size")
    @Expose
    private Long maxFileSize;

    @SerializedName("analytics_list_data")
    @Expose
    private ArrayList<AnalyticsDatum> analyticsListData;

    /** Onboarding input is still owed when the onboarding screen code is above NONE (0). */
    public boolean isAgentOnboardingCompleted() {
        // Any code above 0 gives true; 0, negatives and a missing code give false. For example, 2
        // gives true and null gives false. The null check runs first, so the comparison never
        // unboxes null.
        return agentOnboardingComplete != null && agentOnboardingComplete > 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getEnUserId() {
        return enUserId;
    }

    public void setEnUserId(String enUserId) {
        this.enUserId = enUserId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public Integer getBusinessId() {
        return businessId;
    }

    public void setBusinessId(Integer businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public Integer getAgentType() {
        return agentType;
    }

    public void setAgentType(Integer agentType) {
        this.agentType = agentType;
    }

    public String getUserChannel() {
        return userChannel;
    }

    public void setUserChannel(String userChannel) {
        this.userChannel = userChannel;
    }

    public String getAppSecretKey() {
        return appSecretKey;
    }

    public void setAppSecretKey(String appSecretKey) {
        this.appSecretKey = appSecretKey;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this
     * object's tags.
     */
    public ArrayList<Tag> getTags() {
        return tags;
    }

    /**
     * Keeps the caller's list by reference.
     */
    public void setTags(ArrayList<Tag> tags) {
        this.tags = tags;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public Long getDateTime() {
        return dateTime;
    }

    public void setDateTime(Long dateTime) {
        this.dateTime = dateTime;
    }

    public ExpiryInfo getExpiryInfo() {
        return expiryInfo;
    }

    public void setExpiryInfo(ExpiryInfo expiryInfo) {
        this.expiryInfo = expiryInfo;
    }

    public BusinessProperty getBusinessProperty() {
        return businessProperty;
    }

    public void setBusinessProperty(BusinessProperty businessProperty) {
        this.businessProperty = businessProperty;
    }

    public UserProperties getUserProperties() {
        return userProperties;
    }

    public void setUserProperties(UserProperties userProperties) {
        this.userProperties = userProperties;
    }

    /**
     * Like getTags, hands out the stored list, so changes made through it are shared.
     */
    public ArrayList<ChannelFilter> getChannelFilter() {
        return channelFilter;
    }

    public void setChannelFilter(ArrayList<ChannelFilter> channelFilter) {
        this.channelFilter = channelFilter;
    }

    public boolean isVideoCallEnabled() {
        return videoCallEnabled;
    }

    public void setVideoCallEnabled(boolean videoCallEnabled) {
        this.videoCallEnabled = videoCallEnabled;
    }

    /**
     * Raw code, possibly null; isAgentOnboardingCompleted gives its boolean reading.
     */
    public Integer getAgentOnboardingComplete() {
        return agentOnboardingComplete;
    }

    public void setAgentOnboardingComplete(Integer agentOnboardingComplete) {
        this.agentOnboardingComplete = agentOnboardingComplete;
    }

    public Long getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(Long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    /**
     * Returns the stored list by reference.
     */
    public ArrayList<AnalyticsDatum> getAnalyticsListData() {
        return analyticsListData;
    }

    public void setAnalyticsListData(ArrayList<AnalyticsDatum> analyticsListData) {
        this.analyticsListData = analyticsListData;
    }

    /** The turn server of calls, as the server gives it. */
    public com.mellabex.hippocall.AppContants.TurnCredentials getTurnCredentials() {
        return turnCredentials;
    }
}
