package com.mellabex.model.LoginResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Settings of the agent's business.
 */
public class BusinessProperty implements java.io.Serializable {
    @SerializedName("hide_all_chat_tab")
    @Expose
    private Integer hideAllChatTab;

    @SerializedName("agent_support_in_dashboard_enabled")
    @Expose
    private Integer agent_support_in_dashboard_enabled;

    @SerializedName("p2p_enabled")
    @Expose
    private Integer p2pEnabled;

    @SerializedName("is_o2o_enabled")
    @Expose
    private Integer isO2OEnabled;

    @SerializedName("crm_integration_type")
    @Expose
    private Integer crmIntegrationType;

    @SerializedName("is_channel_journey_enabled")
    @Expose
    private Integer isChannelJourneyEnabled;

    @SerializedName("is_chat_history_enabled")
    @Expose
    private Integer isChatHistoryEnabled;

    @SerializedName("is_closing_reason_enabled")
    @Expose
    private Integer isClosingReasonEnabled;

    @SerializedName("enable_agent_customer_chat")
    @Expose
    private Integer enableAgentCustomerChat;

    @SerializedName("is_ask_payment_allowed")
    @Expose
    private Integer isAskPaymentAllowed;

    @SerializedName("business_currency")
    @Expose
    private String businessCurrency;

    public Integer getHideAllChatTab() {
        return hideAllChatTab;
    }

    public void setHideAllChatTab(Integer hideAllChatTab) {
        this.hideAllChatTab = hideAllChatTab;
    }

    public Integer getAgent_support_in_dashboard_enabled() {
        return agent_support_in_dashboard_enabled;
    }

    public void setAgent_support_in_dashboard_enabled(Integer agent_support_in_dashboard_enabled) {
        this.agent_support_in_dashboard_enabled = agent_support_in_dashboard_enabled;
    }

    public Integer getP2pEnabled() {
        return p2pEnabled;
    }

    public void setP2pEnabled(Integer p2pEnabled) {
        this.p2pEnabled = p2pEnabled;
    }

    public Integer getIsO2OEnabled() {
        return isO2OEnabled;
    }

    public void setIsO2OEnabled(Integer isO2OEnabled) {
        this.isO2OEnabled = isO2OEnabled;
    }

    public Integer getCrmIntegrationType() {
        return crmIntegrationType;
    }

    public void setCrmIntegrationType(Integer crmIntegrationType) {
        this.crmIntegrationType = crmIntegrationType;
    }

    public Integer getIsChannelJourneyEnabled() {
        return isChannelJourneyEnabled;
    }

    public void setIsChannelJourneyEnabled(Integer isChannelJourneyEnabled) {
        this.isChannelJourneyEnabled = isChannelJourneyEnabled;
    }

    public Integer getIsChatHistoryEnabled() {
        return isChatHistoryEnabled;
    }

    public void setIsChatHistoryEnabled(Integer isChatHistoryEnabled) {
        this.isChatHistoryEnabled = isChatHistoryEnabled;
    }

    public Integer getIsClosingReasonEnabled() {
        return isClosingReasonEnabled;
    }

    public void setIsClosingReasonEnabled(Integer isClosingReasonEnabled) {
        this.isClosingReasonEnabled = isClosingReasonEnabled;
    }

    public Integer getEnableAgentCustomerChat() {
        return enableAgentCustomerChat;
    }

    public void setEnableAgentCustomerChat(Integer enableAgentCustomerChat) {
        this.enableAgentCustomerChat = enableAgentCustomerChat;
    }

    public Integer getIsAskPaymentAllowed() {
        return isAskPaymentAllowed;
    }

    public void setIsAskPaymentAllowed(Integer isAskPaymentAllowed) {
        this.isAskPaymentAllowed = isAskPaymentAllowed;
    }

    public String getBusinessCurrency() {
        return businessCurrency;
    }

    public void setBusinessCurrency(String businessCurrency) {
        this.businessCurrency = businessCurrency;
    }
}
