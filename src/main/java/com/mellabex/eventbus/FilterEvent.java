/*
 * Mutable event carrying filter criteria: a filter type, two user ids, status, type, label and
 * channel arrays, a custom label search, paging flags and a FilterModel. One constructor carries
 * only a filter type and an Intent and leaves every criteria field null, zero or false. The other
 * fills every criteria field and leaves data null. Arrays and the model are stored by reference,
 * so later changes by the sender show through to receivers.
 */
package com.mellabex.eventbus;

import android.content.Intent;

import com.mellabex.model.FilterModel;

public class FilterEvent {

    public int filterType;
    public String searchUserId;
    public String userId;
    public int[] statusArray;
    public int[] typeArray;
    public int[] labelsArray;
    public boolean isPagination;
    public boolean showLoading;
    public boolean fromOther;
    public int[] channelArray;
    public String search_custom_label;
    public FilterModel filterModel;
    /**
     * Start offset for paging, read together with isPagination; zero when the Intent constructor
     * is used.
     */
    public int pageStart;

    public Intent data;

    /**
     * Carries only an Intent result; receivers must not expect the criteria fields here.
     */
    public FilterEvent(int filterType, Intent data) {
        this.data = data;
        this.filterType = filterType;
    }

    public FilterEvent(int filterType, String searchUserId, String userId, int[] statusArray, int[] typeArray, int[] labelsArray, int pageStart, boolean isPagination, boolean showLoading, boolean fromOther, int[] channelArray, String search_custom_label, FilterModel filterModel) {
        this.filterType = filterType;
        this.searchUserId = searchUserId;
        this.userId = userId;
        this.statusArray = statusArray;
        this.typeArray = typeArray;
        this.labelsArray = labelsArray;
        this.pageStart = pageStart;
        this.isPagination = isPagination;
        this.showLoading = showLoading;
        this.fromOther = fromOther;
        this.channelArray = channelArray;
        this.search_custom_label = search_custom_label;
        this.filterModel = filterModel;
    }
}
