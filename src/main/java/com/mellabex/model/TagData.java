/*
 * Parcelable tag whose four values, the id and the enabled flag included, are all strings. Gson
 * fills it from JSON, and the Parcel constructor and writeToParcel carry it between components in
 * a fixed field order.
 */
package com.mellabex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tag on a channel, as handed between the chat and the channel info screens. Two are equal when
 * their tag ids are.
 */
public class TagData implements Parcelable {
    @SerializedName("tag_id")
    @Expose
    private String tag_id;
    @SerializedName("tag_name")
    @Expose
    private String tag_name;
    @SerializedName("color_code")
    @Expose
    private String color_code;
    @SerializedName("is_enabled")
    @Expose
    private String is_enabled;

    public TagData() {
    }

    /**
     * Id-only tag, enough to find a matching tag through equals.
     */
    public TagData(String tag_id) {
        this.tag_id = tag_id;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them. A new field must go at the
     * same position in both methods, or values land in the wrong fields.
     */
    protected TagData(Parcel in) {
        tag_id = in.readString();
        tag_name = in.readString();
        color_code = in.readString();
        is_enabled = in.readString();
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

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getColor_code() {
        return color_code;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    public String getIs_enabled() {
        return is_enabled;
    }

    public void setIs_enabled(String is_enabled) {
        this.is_enabled = is_enabled;
    }

    @Override
    public boolean equals(Object o) {
        // If this instance's tag_id is null, the result is false for every argument. A non-null id
        // matches by exact string, so "12" equals "12" but not "012".
        return o instanceof TagData && tag_id != null && tag_id.equals(((TagData) o).tag_id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; otherwise the id string's hash is used, in line with equals.
        return tag_id == null ? 0 : tag_id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag_id);
        dest.writeString(tag_name);
        dest.writeString(color_code);
        dest.writeString(is_enabled);
    }
}
