package com.mellabex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tag on a channel, as handed between the chat and the channel info screens.
 */
public class TagData implements Parcelable {
    @SerializedName("tag_id")
    @Expose
    private Integer tagId;
    @SerializedName("tag_name")
    @Expose
    private String tagName;
    @SerializedName("color_code")
    @Expose
    private String colorCode;

    public TagData() {
    }

    protected TagData(Parcel in) {
        tagId = (Integer) in.readValue(Integer.class.getClassLoader());
        tagName = in.readString();
        colorCode = in.readString();
    }

    public static final Creator<TagData> CREATOR = new Creator<TagData>() {
        @Override
        public TagData createFromParcel(Parcel in) {
            return new TagData(in);
        }

        @Override
        public TagData[] newArray(int size) {
            return new TagData[size];
        }
    };

    public Integer getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getColorCode() {
        return colorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(tagId);
        dest.writeString(tagName);
        dest.writeString(colorCode);
    }
}
