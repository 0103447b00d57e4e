/*
 * A deal's organization name; it starts as "", so an absent key gives "" rather than null.
 */
package com.mellabex.model.get_deal_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The organization a deal belongs to.
 */
public class OrganizationInfo {
    @SerializedName("name")
    @Expose
    private String name = "";

    public String getName() {
        return name;
    }
}
