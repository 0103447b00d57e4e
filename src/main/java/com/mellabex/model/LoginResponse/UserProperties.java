package com.mellabex.model.LoginResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for per-user settings. Unlike the sibling models, it parcels each value behind a flag
 * byte instead of writeValue.
 */
public class UserProperties implements Parcelable {
    @SerializedName("terms_and_conditions")
    @Expose
    private Integer termsAndConditions;

    @SerializedName("device_logs_interval_mins")
    @Expose
    private Long deviceLogsIntervalMins;

    public Long getDeviceLogsIntervalMins() {
        return deviceLogsIntervalMins;
    }

    public void setDeviceLogsIntervalMins(Long deviceLogsIntervalMins) {
        this.deviceLogsIntervalMins = deviceLogsIntervalMins;
    }

    /**
     * Format: a flag byte, then the int only when the flag is non-zero; then a flag byte, then the
     * long only when that flag is non-zero. With its flag 0 termsAndConditions is null and
     * deviceLogsIntervalMins is set to 360.
     */
    protected UserProperties(Parcel in) {
        if (in.readByte() == 0) {
            termsAndConditions = null;
        } else {
            termsAndConditions = in.readInt();
        }
        if (in.readByte() == 0) {
            deviceLogsIntervalMins = 360L;
        } else {
            deviceLogsIntervalMins = in.readLong();
        }
    }

    public static final Creator<UserProperties> CREATOR = new Creator<UserProperties>() {
        @Override
        public UserProperties createFromParcel(Parcel in) {
            return new UserProperties(in);
        }

        @Override
        public UserProperties[] newArray(int size) {
            return new UserProperties[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value has its own flag and follows it only when non-null, matching the read side.
        if (termsAndConditions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(termsAndConditions);
        }
        if (deviceLogsIntervalMins == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(deviceLogsIntervalMins);
        }
    }

    public Integer getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(Integer termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
