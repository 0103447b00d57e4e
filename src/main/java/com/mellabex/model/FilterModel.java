/*
 * Holds a conversation filter selection: a view type, a chosen person and user id, five lists of
 * Filter entries for labels, types, statuses, agents and channels, a date range with its position
 * and display texts, and a custom label search. It is Serializable, so the whole selection can be
 * passed through Java serialization, which fails at runtime if a set Filter or Conversation is not
 * serializable itself.
 */
package com.mellabex.model;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class FilterModel implements Serializable {
    private int viewType;
    private String selectedPeople;
    private String selectedPeopleUserId;
    /**
     * Each list starts empty rather than null, so callers can iterate or add to it before any
     * setter runs; passing null to a setter undoes that.
     */
    private ArrayList<Filter> labelsList = new ArrayList<>();
    private ArrayList<Filter> typeArrayList = new ArrayList<>();
    private ArrayList<Filter> statusArrayList = new ArrayList<>();
    private ArrayList<Filter> agentList = new ArrayList<>();
    private ArrayList<Filter> channelList = new ArrayList<>();
    /**
     * Index of the chosen date option, defaulting to 0; the class never checks it against fromDate
     * or toDate.
     */
    private int datePos;
    private String fromDate;
    private String toDate;
    /**
     * Set on its own, not derived from whether fromDate or toDate hold a value.
     */
    private boolean hasDateFilter;
    private int searchCustomLabel;
    private String searchCustomName;
    private Conversation conversation;
    /**
     * Starts at 0, the same as an unset int; the model stores whatever day count the caller
     * computes and does no date arithmetic itself.
     */
    private int daysDiff = 0;
    /**
     * A flag set by callers; the model never parses fromDate or toDate to check them.
     */
    private boolean isValidDate;
    /**
     * Display texts kept in fields apart from fromDate and toDate, so the shown label and the
     * stored date value can differ.
     */
    private String fromText;
    private String toText;

    public String getFromText() {
        return fromText;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public String getToText() {
        return toText;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }

    public boolean isValidDate() {
        return isValidDate;
    }

    public void setValidDate(boolean validDate) {
        isValidDate = validDate;
    }

    public int getDaysDiff() {
        return daysDiff;
    }

    public void setDaysDiff(int daysDiff) {
        this.daysDiff = daysDiff;
    }

    public int getSearchCustomLabel() {
        return searchCustomLabel;
    }

    public void setSearchCustomLabel(int searchCustomLabel) {
        this.searchCustomLabel = searchCustomLabel;
    }

    public String getSearchCustomName() {
        return searchCustomName;
    }

    public void setSearchCustomName(String searchCustomName) {
        this.searchCustomName = searchCustomName;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Returns the live list, not a copy, so adding to or clearing it changes this model directly;
     * the other list getters behave the same way.
     */
    public ArrayList<Filter> getChannelList() {
        return channelList;
    }

    public void setChannelList(ArrayList<Filter> channelList) {
        this.channelList = channelList;
    }

    public ArrayList<Filter> getAgentList() {
        return agentList;
    }

    public void setAgentList(ArrayList<Filter> agentList) {
        this.agentList = agentList;
    }

    public ArrayList<Filter> getStatusArrayList() {
        return statusArrayList;
    }

    public void setStatusArrayList(ArrayList<Filter> statusArrayList) {
        this.statusArrayList = statusArrayList;
    }

    public ArrayList<Filter> getTypeArrayList() {
        return typeArrayList;
    }

    public void setTypeArrayList(ArrayList<Filter> typeArrayList) {
        this.typeArrayList = typeArrayList;
    }

    public ArrayList<Filter> getLabelsList() {
        return labelsList;
    }

    public void setLabelsList(ArrayList<Filter> labelsList) {
        this.labelsList = labelsList;
    }

    public String getSelectedPeopleUserId() {
        return selectedPeopleUserId;
    }

    public void setSelectedPeopleUserId(String selectedPeopleUserId) {
        this.selectedPeopleUserId = selectedPeopleUserId;
    }

    public String getSelectedPeople() {
        return selectedPeople;
    }

    public void setSelectedPeople(String selectedPeople) {
        this.selectedPeople = selectedPeople;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isHasDateFilter() {
        return hasDateFilter;
    }

    public void setHasDateFilter(boolean hasDateFilter) {
        this.hasDateFilter = hasDateFilter;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public int getDatePos() {
        return datePos;
    }

    public void setDatePos(int datePos) {
        this.datePos = datePos;
    }
}
