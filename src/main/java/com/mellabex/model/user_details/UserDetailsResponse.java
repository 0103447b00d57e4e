/*
 * Wraps a response holding a status code, a message and a list of Datum entries, which Gson fills
 * through the serialized names; as a Parcelable it can also be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order (statusCode,
 * then message, then data), since a Parcel is read back by position.
 */
package com.mellabex.model.user_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserDetailsResponse implements Parcelable {

    @Expose
    @SerializedName("statusCode")
    private Integer statusCode;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private List<Datum> data = null;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used rather than writeInt so that a null status code survives the round
        // trip.
        dest.writeValue(this.statusCode);
        dest.writeString(this.message);
        dest.writeList(this.data);
    }

    public UserDetailsResponse() {
    }

    protected UserDetailsResponse(Parcel in) {
        this.statusCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.message = in.readString();
        // The list is created before reading because readList fills an existing list; a null list
        // written by writeList comes back empty, not null.
        this.data = new ArrayList<Datum>();
        in.readList(this.data, Datum.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<UserDetailsResponse> CREATOR = new Parcelable.Creator<UserDetailsResponse>() {
        @Override
        public UserDetailsResponse createFromParcel(Parcel source) {
            return new UserDetailsResponse(source);
        }

        @Override
        public UserDetailsResponse[] newArray(int size) {
            return new UserDetailsResponse[size];
        }
    };
}
