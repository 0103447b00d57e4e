/*
 * Carries a channel's shared files under data, next to CommonResponse's fields. The list starts
 * empty, so a reply without data gives an empty list.
 */
package com.mellabex.model.attachmentData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The files shared in a channel.
 */
public class AttachmentDataResponse extends com.mellabex.retrofit.CommonResponse {
    @SerializedName("data")
    @Expose
    private ArrayList<AttachmentDataList> data = new ArrayList<>();

    public ArrayList<AttachmentDataList> getData() {
        return data;
    }
}
