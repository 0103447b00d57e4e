package com.mellabex.model.gettags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mellabex.model.LoginResponse.Tag;
import java.util.ArrayList;
import java.util.List;

/**
 * The business's tags.
 */
public class GetTagsResponse extends com.mellabex.retrofit.CommonResponse {
    @SerializedName("data")
    @Expose
    private ArrayList<Tag> data;

    public ArrayList<Tag> getData() {
        return data;
    }

    public void setData(ArrayList<Tag> data) {
        this.data = data;
    }
}
