/*
 * Holds one chart point with a Double value, a timing label and an Integer count of open chats,
 * each read by Gson from its annotated JSON key.
 */
package com.mellabex.model.graph;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Value5 {

    @SerializedName("value")
    @Expose
    private Double value;
    @SerializedName("timing")
    @Expose
    private String timing;
    /**
     * Null, not 0, when "totalOpenChat" is absent from the point, so check before unboxing.
     */
    @SerializedName("totalOpenChat")
    @Expose
    private Integer totalOpenChat;

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public Integer getTotalOpenChat() {
        return totalOpenChat;
    }

    public void setTotalOpenChat(Integer totalOpenChat) {
        this.totalOpenChat = totalOpenChat;
    }

}
