/*
 * Holds the name of one tag on a deal, filled by Gson from the reply's tag_name key and handed
 * back unchanged by getTagName.
 */
package com.mellabex.model.get_deal_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tag on a deal.
 */
public class TagsDatum {
    @SerializedName("tag_name")
    @Expose
    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
