/*
 * Wraps a login reply made of a status code, a message and a UserData payload taken from the JSON
 * key "data". It can pass through an Android Parcel, where writeToParcel and the Parcel
 * constructor must keep the same order: statusCode, message, userData.
 */
package com.mellabex.model.LoginResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse implements Parcelable {
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private UserData userData;

    protected LoginResponse(Parcel in) {
        statusCode = (Integer) in.readValue(Integer.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        // The UserData class loader lets readValue find the payload's class when it rebuilds the
        // object, and a null payload comes back as null.
        userData = (UserData) in.readValue(UserData.class.getClassLoader());
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    public LoginResponse() {
    }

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

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each value, so the reader can restore nulls and cast
        // each result back to its field type.
        dest.writeValue(statusCode);
        dest.writeValue(message);
        dest.writeValue(userData);
    }
}
