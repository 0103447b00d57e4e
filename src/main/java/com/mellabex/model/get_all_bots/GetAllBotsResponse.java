package com.mellabex.model.get_all_bots;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The business's bots, which an agent can send into a chat.
 */
public class GetAllBotsResponse extends com.mellabex.retrofit.CommonResponse {
    /**
     * Starts empty, so a reply without "data" gives an empty list rather than null.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Bot> data = new ArrayList<>();

    public ArrayList<Bot> getData() {
        return data;
    }
}
