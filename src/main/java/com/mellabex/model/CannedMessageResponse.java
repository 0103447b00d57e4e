/*
 * Maps the saved-replies reply through Gson. Unlike the other replies, it reads its own statusCode
 * and message keys rather than extending CommonResponse. Its data is a JSON array, and each item
 * becomes a Data holding a message id, title, text and sku. No field has a starting value, so an
 * absent key leaves it null.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * The business's saved replies.
 */
public class CannedMessageResponse {
    @SerializedName("statusCode")
    @Expose
    private Integer statuscode;

    /**
     * The reply's status text, separate from the message text inside each Data item, which comes
     * from the same key one level down.
     */
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null, not empty, when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Data> data;

    public static class Data {
        @SerializedName("message_id")
        @Expose
        private Integer messageId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("sku")
        @Expose
        private String sku;
    
        public Integer getMessageId() {
            return messageId;
        }
    
        public void setMessageId(Integer messageId) {
            this.messageId = messageId;
        }
    
        public String getTitle() {
            return title;
        }
    
        public void setTitle(String title) {
            this.title = title;
        }
    
        public String getMessage() {
            return message;
        }
    
        public void setMessage(String message) {
            this.message = message;
        }
    
        public String getSku() {
            return sku;
        }
    
        public void setSku(String sku) {
            this.sku = sku;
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

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }
}
