package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a channel, oldest first, and the channel's tags.
 */
public class GetMessagesResponse extends com.mellabex.retrofit.CommonResponse {
    /**
     * No default, unlike tags: data is null when the reply has none, while missing tags give an
     * empty list.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Message> data;

    @SerializedName("tags")
    @Expose
    private ArrayList<TagData> tags = new ArrayList<>();

    /** The tags on the channel. */
    public ArrayList<TagData> getTags() {
        return tags;
    }

    public ArrayList<Message> getData() {
        return data;
    }

    public void setData(ArrayList<Message> data) {
        this.data = data;
    }
}
