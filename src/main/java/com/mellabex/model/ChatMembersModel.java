/*
 * Maps a chat's member list from JSON onto the shared CommonResponse status fields. Each Datum
 * gives one member's user id, name, app name and phone number through getters only. A reply
 * without a data key leaves the list null, so check it before iterating.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * The members of a chat.
 */
public class ChatMembersModel extends com.mellabex.retrofit.CommonResponse {
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public static class Datum {
        /**
         * An Integer that stays null when the member's entry lacks user_id.
         */
        @SerializedName("user_id")
        @Expose
        private Integer userId;
        @SerializedName("full_name")
        @Expose
        private String fullName;
        @SerializedName("app_name")
        @Expose
        private String appName;
        @SerializedName("phone_number")
        @Expose
        private String phoneNumber;
    
        public Integer getUserId() {
            return userId;
        }
    
        public String getFullName() {
            return fullName;
        }
    
        public String getAppName() {
            return appName;
        }
    
        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }
}
