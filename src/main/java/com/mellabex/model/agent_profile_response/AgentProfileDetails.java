/*
 * Wraps an agent profile reply made of a status code, a message and a Data payload from the JSON
 * key "data". It is Parcelable, but unlike the LoginResponse models it uses a different Parcel
 * call for each field. writeToParcel and the Parcel constructor must therefore match in both the
 * order of the fields and the kind of call.
 */
package com.mellabex.model.agent_profile_response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AgentProfileDetails implements Parcelable {
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue keeps a null status code. writeString and writeParcelable also accept null,
        // and writeParcelable records the class name so readParcelable can rebuild the object.
        parcel.writeValue(statusCode);
        parcel.writeString(message);
        parcel.writeParcelable(data, i);
    }

    public AgentProfileDetails() {
    }

    protected AgentProfileDetails(Parcel in) {
        statusCode = (Integer) in.readValue(Integer.class.getClassLoader());
        message = in.readString();
        // The Data class loader is passed so that readParcelable can find the class that was
        // written.
        data = in.readParcelable(Data.class.getClassLoader());

    }

    public static final Parcelable.Creator<AgentProfileDetails> CREATOR = new Parcelable.Creator<AgentProfileDetails>() {
        @Override
        public AgentProfileDetails createFromParcel(Parcel source) {
            return new AgentProfileDetails(source);
        }

        @Override
        public AgentProfileDetails[] newArray(int size) {
            return new AgentProfileDetails[size];
        }
    };
}
