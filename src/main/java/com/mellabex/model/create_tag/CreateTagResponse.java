/*
 * Reply to creating a tag. The new tag is nested as data.tag and parsed into the login Tag model,
 * so it compares with other tags by id.
 */
package com.mellabex.model.create_tag;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mellabex.model.LoginResponse.Tag;

/**
 * Reply to creating a tag: the new tag.
 */
public class CreateTagResponse extends com.mellabex.retrofit.CommonResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("tag")
        @Expose
        private Tag tag;

        public Tag getTag() {
            return tag;
        }
    }
}
