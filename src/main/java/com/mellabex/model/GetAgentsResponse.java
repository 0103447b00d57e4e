/*
 * Maps the agent list reply through Gson, reading its own statusCode and message keys rather than
 * extending CommonResponse. The reply, its Data and each Agents entry all implement Serializable,
 * which Java serialisation needs for every object reachable from the one written, so the whole
 * list can go into an Intent or Bundle. Agents has getters only, so its entries come from
 * deserialisation.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * The business's agents.
 */
public class GetAgentsResponse implements java.io.Serializable {
    @SerializedName("statusCode")
    @Expose
    private Integer statuscode;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private Data data;

    public static class Data implements java.io.Serializable {
        /**
         * Null rather than empty when the reply lacks an agents key, since the field has no
         * starting value.
         */
        @SerializedName("agents")
        @Expose
        private ArrayList<Agents> agents;
    
        public ArrayList<Agents> getAgents() {
            return agents;
        }
    
        public void setAgents(ArrayList<Agents> agents) {
            this.agents = agents;
        }
    }
    
    public static class Agents implements java.io.Serializable {
        @SerializedName("user_id")
        @Expose
        private Integer userId;
        @SerializedName("full_name")
        @Expose
        private String fullName;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("user_image")
        @Expose
        private String userImage;
        /**
         * A string, unlike status, which is an Integer; the two come from separate keys.
         */
        @SerializedName("online_status")
        @Expose
        private String onlineStatus;
    
        /**
         * Boxed, so compare it with equals or after a null check; unboxing a null throws.
         */
        @SerializedName("status")
        @Expose
        private Integer status;

        /** 1 for an active agent, who can be assigned chats. */
        public Integer getStatus() {
            return status;
        }

        public Integer getUserId() {
            return userId;
        }
    
        public String getFullName() {
            return fullName;
        }
    
        public String getEmail() {
            return email;
        }
    
        public String getUserImage() {
            return userImage;
        }
    
        public String getOnlineStatus() {
            return onlineStatus;
        }
    }

    public Integer getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(Integer statuscode) {
        this.statuscode = statuscode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
