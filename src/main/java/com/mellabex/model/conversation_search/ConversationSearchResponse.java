/*
 * Search reply whose data block holds matching channels and customers, each with a total. The
 * lists start empty, but data itself has no default and is null when omitted.
 */
package com.mellabex.model.conversation_search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Channels (and customers) that match a search.
 */
public class ConversationSearchResponse extends com.mellabex.retrofit.CommonResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public static class Data {
        @SerializedName("channels")
        @Expose
        private ArrayList<Channel> channels = new ArrayList<>();
        /**
         * Boxed totals that may be null; nothing here ties them to the sizes of the lists.
         */
        @SerializedName("total_channels")
        @Expose
        private Integer totalChannels;
        @SerializedName("users")
        @Expose
        private ArrayList<User> users = new ArrayList<>();
        @SerializedName("total_users")
        @Expose
        private Integer totalUsers;
    
        public ArrayList<Channel> getChannels() {
            return channels;
        }
    
        public Integer getTotalChannels() {
            return totalChannels;
        }

        public ArrayList<User> getUsers() {
            return users;
        }

        public Integer getTotalUsers() {
            return totalUsers;
        }
    }

    public Data getData() {
        return data;
    }

    /**
     * Replaces the whole block at once.
     */
    public void setData(Data data) {
        this.data = data;
    }
}
