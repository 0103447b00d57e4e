/*
 * Holds a name and a numeric id mapped from the JSON keys "name" and "id", and copies both across
 * an Android Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, name then id, and CREATOR calls that constructor to rebuild each object.
 */
package com.mellabex.model.LoginResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelFilter implements Parcelable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("id")
    @Expose
    private Integer id;

    protected ChannelFilter(Parcel in) {
        // readValue returns null when null was written, so a missing name or id comes back as null
        // after the round trip.
        name = (String) in.readValue(String.class.getClassLoader());
        id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<ChannelFilter> CREATOR = new Creator<ChannelFilter>() {
        @Override
        public ChannelFilter createFromParcel(Parcel in) {
            return new ChannelFilter(in);
        }

        @Override
        public ChannelFilter[] newArray(int size) {
            return new ChannelFilter[size];
        }
    };

    public ChannelFilter() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(id);
    }
}
