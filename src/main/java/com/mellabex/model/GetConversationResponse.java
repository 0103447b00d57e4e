/*
 * Maps a conversation page onto the status fields of CommonResponse. Its data holds the
 * conversations and a version object of the type defined for the login reply.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of conversations, with the app's latest version.
 */
public class GetConversationResponse extends com.mellabex.retrofit.CommonResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public static class Data {
        @SerializedName("conversation_list")
        @Expose
        private ArrayList<Conversation> conversation = new ArrayList<>();
        @SerializedName("version")
        @Expose
        private com.mellabex.model.LoginResponse.Version version;
    
        public ArrayList<Conversation> getConversation() {
            return conversation;
        }
    
        public com.mellabex.model.LoginResponse.Version getVersion() {
            return version;
        }
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
