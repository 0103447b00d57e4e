/*
 * Agent profile, parsed from JSON and passed between components as a Parcelable: name, email,
 * phone and image, all strings. It has no no-argument constructor; its only constructor reads a
 * Parcel.
 */
package com.mellabex.model.agent_profile_response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The agent's profile.
 */
public class Data implements Parcelable {
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("user_image")
    @Expose
    private String userImage;

    /**
     * Reads in the order writeToParcel writes; the two must change together.
     */
    protected Data(Parcel in) {
        fullName = in.readString();
        email = in.readString();
        phoneNumber = in.readString();
        userImage = in.readString();
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserImage() {
        return userImage;
    }

    /**
     * The image is the one value with a setter, so a new picture can replace the old one on the
     * same object.
     */
    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here sets the read order in the Parcel constructor.
        dest.writeString(fullName);
        dest.writeString(email);
        dest.writeString(phoneNumber);
        dest.writeString(userImage);
    }
}
