/*
 * Maps the business settings from JSON through Gson, and is Serializable so it can be stored or
 * passed along whole. Flags come in three forms: primitive booleans that read false when their key
 * is missing, Integers that read null, and one String, so callers must handle each form
 * accordingly. There are getters only.
 */
package com.mellabex.model.LoginResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Settings of the agent's business.
 */
public class BusinessProperty implements java.io.Serializable {
    @SerializedName("hide_all_chat_tab")
    @Expose
    private boolean hideAllChatTab;
    /**
     * Integer flags such as this one and p2p_enabled can be null; check for null before unboxing
     * or comparing with an int.
     */
    @SerializedName("agent_support_in_dashboard_enabled")
    @Expose
    private Integer agent_support_in_dashboard_enabled;
    @SerializedName("p2p_enabled")
    @Expose
    private Integer p2pEnabled;
    @SerializedName("is_o2o_enabled")
    @Expose
    private boolean o2oEnabled;
    @SerializedName("crm_integration_type")
    @Expose
    private Integer crmIntegrationType;
    @SerializedName("is_channel_journey_enabled")
    @Expose
    private boolean channelJourneyEnabled;
    @SerializedName("is_chat_history_enabled")
    @Expose
    private boolean chatHistoryEnabled;
    @SerializedName("is_closing_reason_enabled")
    @Expose
    private boolean closingReasonEnabled;
    /**
     * Read as a string rather than a number or boolean; nothing here checks its value.
     */
    @SerializedName("enable_agent_customer_chat")
    @Expose
    private String enableAgentCustomerChat;
    @SerializedName("is_ask_payment_allowed")
    @Expose
    private boolean askPaymentAllowed;
    /**
     * Serialising this object with a non-null visitorInfo needs VisitorInfo to be Serializable as
     * well.
     */
    @SerializedName("visitor_info")
    @Expose
    private VisitorInfo visitorInfo;
    /**
     * Starts empty because Gson calls the default constructor, so settings without
     * business_currency return an empty list.
     */
    @SerializedName("business_currency")
    @Expose
    private ArrayList<BusinessCurrency> businessCurrency = new ArrayList<>();

    public VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }

    public boolean hideAllChatTab() {
        return hideAllChatTab;
    }

    public Integer getAgent_support_in_dashboard_enabled() {
        return agent_support_in_dashboard_enabled;
    }

    public Integer getP2pEnabled() {
        return p2pEnabled;
    }

    public boolean isO2OEnabled() {
        return o2oEnabled;
    }

    public Integer getCrmIntegrationType() {
        return crmIntegrationType;
    }

    public boolean isChannelJourneyEnabled() {
        return channelJourneyEnabled;
    }

    public boolean isChatHistoryEnabled() {
        return chatHistoryEnabled;
    }

    public boolean isClosingReasonEnabled() {
        return closingReasonEnabled;
    }

    public String getEnableAgentCustomerChat() {
        return enableAgentCustomerChat;
    }

    public boolean isAskPaymentAllowed() {
        return askPaymentAllowed;
    }

    public ArrayList<BusinessCurrency> getBusinessCurrency() {
        return businessCurrency;
    }
}
