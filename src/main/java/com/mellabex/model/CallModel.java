/*
 * Mutable holder for a call screen: the customer and agent names, plus three flags for whether the
 * chat is assigned to the current user and whether video and audio calling are on. A new instance
 * starts unassigned, with video enabled and audio disabled, and both names stay null until their
 * setters run; nothing here validates any value.
 */
package com.mellabex.model;

public class CallModel {

    private String customerName;
    private String agentName;
    private boolean isChatAssignToMe = false;
    private boolean isVideoCallEnabled = true;
    private boolean isAudioCallEnabled = false;


    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public boolean isChatAssignToMe() {
        return isChatAssignToMe;
    }

    public void setChatAssignToMe(boolean chatAssignToMe) {
        isChatAssignToMe = chatAssignToMe;
    }

    public boolean isVideoCallEnabled() {
        return isVideoCallEnabled;
    }

    public void setVideoCallEnabled(boolean videoCallEnabled) {
        isVideoCallEnabled = videoCallEnabled;
    }

    public boolean isAudioCallEnabled() {
        return isAudioCallEnabled;
    }

    public void setAudioCallEnabled(boolean audioCallEnabled) {
        isAudioCallEnabled = audioCallEnabled;
    }
}
