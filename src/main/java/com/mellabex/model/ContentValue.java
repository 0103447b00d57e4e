/*
 * Maps one button object from JSON through Gson, read-only: there are no setters, so its values
 * come only from deserialisation. The colour fields hold whatever strings the server sends, and
 * nothing here parses or checks them. Any key missing from the JSON leaves its field null.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One button of a message or a bot: its id, title and colours, plain and selected.
 */
public class ContentValue {
    @SerializedName("btn_id")
    @Expose
    private String btnId;
    @SerializedName("btn_title")
    @Expose
    private String btnTitle;
    @SerializedName("btn_title_color")
    @Expose
    private String btnTitleColor;
    @SerializedName("btn_color")
    @Expose
    private String btnColor;
    @SerializedName("btn_title_selected_color")
    @Expose
    private String btnTitleSelectedColor;
    @SerializedName("btn_selected_color")
    @Expose
    private String btnSelectedColor;

    public String getBtnId() {
        return btnId;
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    public String getBtnTitleColor() {
        return btnTitleColor;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public String getBtnTitleSelectedColor() {
        return btnTitleSelectedColor;
    }

    public String getBtnSelectedColor() {
        return btnSelectedColor;
    }
}
