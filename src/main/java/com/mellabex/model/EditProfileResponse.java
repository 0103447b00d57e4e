package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mellabex.model.agent_profile_response.Data;
import com.mellabex.retrofit.CommonResponse;

/**
 * The reply of editAgentInfo: the agent's profile as saved.
 */
public class EditProfileResponse extends CommonResponse {
    /**
     * Data here is the agent_profile_response class; it is null when the reply has no data.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
