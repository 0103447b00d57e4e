/*
 * Maps one bot record from a JSON response through Gson, with each field bound to the snake_case
 * key in its annotation. Most fields can only be read after parsing. Only the action id, the
 * active flag and the selected button id have setters, so those three are the values code can
 * change on a parsed record.
 */
package com.mellabex.model.get_all_bots;

import com.mellabex.model.ContentValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Bot {

    @SerializedName("bot_id")
    @Expose
    private String botId;
    @SerializedName("bot_name")
    @Expose
    private String botName;
    /**
     * A primitive int, so an absent "message_type" key leaves it at 0 rather than null, unlike the
     * Integer active flag below.
     */
    @SerializedName("message_type")
    @Expose
    private int messageType;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Both lists start as null and stay null when their keys are missing, so callers must check
     * before iterating.
     */
    @SerializedName("content_value")
    @Expose
    private List<ContentValue> contentValue = null;
    @SerializedName("values")
    @Expose
    private List<String> values = null;
    @SerializedName("action_id")
    @Expose
    private String actionId;

    @SerializedName("is_active")
    @Expose
    private Integer isActive;

    @SerializedName("selected_btn_id")
    @Expose
    private String selectedBtnId;

    public String getBotId() {
        return botId;
    }


    public String getBotName() {
        return botName;
    }


    public int getMessageType() {
        return messageType;
    }


    public String getMessage() {
        return message;
    }


    public List<ContentValue> getContentValue() {
        return contentValue;
    }

    public List<String> getValues() {
        return values;
    }


    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public String getSelectedBtnId() {
        return selectedBtnId;
    }

    public void setSelectedBtnId(String selectedBtnId) {
        this.selectedBtnId = selectedBtnId;
    }
}
