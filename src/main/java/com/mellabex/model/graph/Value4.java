/*
 * Describes one chart point for chat counts. It combines a Double value and a timing label with
 * several Integer tallies of new, closed and unresolved chats. Gson binds each field to the key in
 * its annotation, and every field has a getter and a setter. Absent keys leave fields null, so
 * arithmetic on the counts must guard against unboxing null.
 */
package com.mellabex.model.graph;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Value4 {

    /**
     * The new_ fields and their plain counterparts are separate keys, so a response may fill one
     * set and leave the other null.
     */
    @SerializedName("new_closed_chat")
    @Expose
    private Integer newClosedChat;
    @SerializedName("new_unresolved_chat")
    @Expose
    private Integer newUnresolvedChat;
    @SerializedName("closed_chat")
    @Expose
    private Integer closedChat;
    @SerializedName("unresolved_chat")
    @Expose
    private Integer unresolvedChat;
    @SerializedName("ne 02-15 07:19:56.102 5327-5405/com.mellabex D/OkHttp: w_unresolved_chat")
    @Expose
    private Integer okHttpUnresolvedChat;
    @SerializedName("new_chat")
    @Expose
    private Integer newChat;
    /**
     * Double, not Integer like the counts, so fractional values survive parsing; a whole-number
     * JSON value such as 5 reads as 5.0.
     */
    @SerializedName("value")
    @Expose
    private Double value;
    @SerializedName("timing")
    @Expose
    private String timing;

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

    public Integer getNewChat() {
        return newChat;
    }

    public void setNewChat(Integer newChat) {
        this.newChat = newChat;
    }

    public Integer getClosedChat() {
        return closedChat;
    }

    public void setClosedChat(Integer closedChat) {
        this.closedChat = closedChat;
    }

    public Integer getUnresolvedChat() {
        return unresolvedChat;
    }

    public void setUnresolvedChat(Integer unresolvedChat) {
        this.unresolvedChat = unresolvedChat;
    }

    public Integer getNewUnresolvedChat() {
        return newUnresolvedChat;
    }

    public void setNewUnresolvedChat(Integer newUnresolvedChat) {
        this.newUnresolvedChat = newUnresolvedChat;
    }

    public Integer getNewClosedChat() {
        return newClosedChat;
    }

    public void setNewClosedChat(Integer newClosedChat) {
        this.newClosedChat = newClosedChat;
    }

    public Integer getOkHttpUnresolvedChat() {
        return okHttpUnresolvedChat;
    }

    public void setOkHttpUnresolvedChat(Integer okHttpUnresolvedChat) {
        this.okHttpUnresolvedChat = okHttpUnresolvedChat;
    }

}
