/*
 * Gson wrapper whose one data key holds the Data type nested in Continent.Continent; it is null
 * when the reply lacks data.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The caller's location, from the geo-IP look-up.
 */
public class UserInfoModel {
    @SerializedName("data")
    @Expose
    private com.mellabex.model.Continent.Continent.Data data;

    public com.mellabex.model.Continent.Continent.Data getData() {
        return data;
    }

    public void setData(com.mellabex.model.Continent.Continent.Data data) {
        this.data = data;
    }
}
