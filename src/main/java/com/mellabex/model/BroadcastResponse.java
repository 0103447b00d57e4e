/*
 * Wraps the data object of a broadcast reply on top of the shared status fields of CommonResponse.
 * Data holds two lists, one of broadcasts and one of their recipients, plus the page size.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of broadcasts, or of one broadcast's customers.
 */
public class BroadcastResponse extends com.mellabex.retrofit.CommonResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public static class Data {
        /**
         * Both lists start empty, so a reply that omits either key gives an empty list rather than
         * null; an explicit JSON null still sets null.
         */
        @SerializedName("broadcasted_channels")
        @Expose
        private ArrayList<BroadCastObjectModel> broadcastedChannels = new ArrayList<>();
        @SerializedName("broadcast_users")
        @Expose
        private ArrayList<BroadcastUser> broadcastUsers = new ArrayList<>();
        @SerializedName("page_size")
        @Expose
        private Integer pageSize;
    
        public ArrayList<BroadCastObjectModel> getBroadcastedChannels() {
            return broadcastedChannels;
        }
    
        public ArrayList<BroadcastUser> getBroadcastUsers() {
            return broadcastUsers;
        }
    
        public Integer getPageSize() {
            return pageSize;
        }
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
