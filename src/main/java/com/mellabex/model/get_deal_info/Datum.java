/*
 * Carries one deal record parsed by Gson. Contact, organization, tag and follower details are held
 * as nested lists, and the rest of the record is held as strings. Every field has a getter and a
 * setter, so a parsed record can be edited in place; the setters replace references and copy
 * nothing. Keys missing from the JSON leave the matching field null.
 */
package com.mellabex.model.get_deal_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    /**
     * The first three fields use capitalized names that match their JSON keys exactly, unlike the
     * snake_case keys used elsewhere; the annotation, not the field name, decides the key.
     */
    @SerializedName("ProspectID")
    @Expose
    private String ProspectID;

    @SerializedName("FirstName")
    @Expose
    private String FirstName;

    @SerializedName("Company")
    @Expose
    private String Company;

    @SerializedName("deal_id")
    @Expose
    private String dealId;

    @SerializedName("deal_name")
    @Expose
    private String dealName;

    @SerializedName("deal_email")
    @Expose
    private String dealEmail;

    /**
     * Declared above the field it returns; Java resolves fields anywhere in the class, so this
     * order has no effect on behavior.
     */
    public List<FollowerDatum> getFollowerData() {
        return followerData;
    }

    /**
     * Stores the given list itself, so later changes to that list show through this record.
     */
    public void setFollowerData(List<FollowerDatum> followerData) {
        this.followerData = followerData;
    }

    @SerializedName("assign_to")
    @Expose
    private String assignTo;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("assign_name")
    @Expose
    private String assignName;

    @SerializedName("notes")
    @Expose
    private String notes;

    /**
     * Initialized to null, so a record without "contact_info" returns null here rather than an
     * empty list.
     */
    @SerializedName("contact_info")
    @Expose
    private List<ContactInfo> contactInfo = null;

    @SerializedName("chat_agent")
    @Expose
    private String chatAgent;

    public String getProspectID() {
        return ProspectID;
    }

    public String getDealEmail() {
        return dealEmail;
    }

    public void setDealEmail(String dealEmail) {
        this.dealEmail = dealEmail;
    }

    /**
     * The parameter name differs from the field, which is why the assignment needs no this prefix.
     */
    public void setProspectID(String prospectId) {
        ProspectID = prospectId;
    }

    /**
     * Like the other list fields, starts null and is replaced whole by Gson when
     * "organization_info" is present.
     */
    @SerializedName("organization_info")
    @Expose
    private List<OrganizationInfo> organizationInfo = null;

    @SerializedName("tags_data")
    @Expose
    private List<TagsDatum> tagsData = null;

    /**
     * Gson fills this from "follower_data" no matter where the declaration sits relative to its
     * accessors.
     */
    @SerializedName("follower_data")
    @Expose
    private List<FollowerDatum> followerData = null;

    @SerializedName("stage")
    @Expose
    private String stage;

    @SerializedName("deal_phone")
    @Expose
    private String dealPhone;

    @SerializedName("pipeline_title")
    @Expose
    private String pipelineTitle;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getAssignTo() {
        return assignTo;
    }

    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAssignName() {
        return assignName;
    }

    public void setAssignName(String assignName) {
        this.assignName = assignName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<ContactInfo> getContactInfo() {
        return contactInfo;
    }

    public String getChatAgent() {
        return chatAgent;
    }

    public void setChatAgent(String chatAgent) {
        this.chatAgent = chatAgent;
    }

    public void setContactInfo(List<ContactInfo> contactInfo) {
        this.contactInfo = contactInfo;
    }

    public List<OrganizationInfo> getOrganizationInfo() {
        return organizationInfo;
    }

    public void setOrganizationInfo(List<OrganizationInfo> organizationInfo) {
        this.organizationInfo = organizationInfo;
    }

    public List<TagsDatum> getTagsData() {
        return tagsData;
    }

    public void setTagsData(List<TagsDatum> tagsData) {
        this.tagsData = tagsData;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getDealPhone() {
        return dealPhone;
    }

    public void setDealPhone(String dealPhone) {
        this.dealPhone = dealPhone;
    }

    public String getPipelineTitle() {
        return pipelineTitle;
    }

    public void setPipelineTitle(String pipelineTitle) {
        this.pipelineTitle = pipelineTitle;
    }

    public String getDealName() {
        return dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }
}
