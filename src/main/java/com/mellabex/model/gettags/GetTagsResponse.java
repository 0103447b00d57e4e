/*
 * Wraps the tags reply. Gson fills the status and message inherited from CommonResponse, then
 * data, whose tags list holds Tag objects from the LoginResponse model package. ApiInterface uses
 * it for both getTags and setTnCStatus.
 */
package com.mellabex.model.gettags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mellabex.model.LoginResponse.Tag;
import java.util.ArrayList;

/**
 * The business's tags.
 */
public class GetTagsResponse extends com.mellabex.retrofit.CommonResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("tags")
        @Expose
        private ArrayList<Tag> tags = new ArrayList<>();

        public ArrayList<Tag> getTags() {
            return tags;
        }
    }
}
