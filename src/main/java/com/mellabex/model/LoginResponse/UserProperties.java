package com.mellabex.model.LoginResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for per-user settings. Unlike the sibling models, it parcels with a leading flag byte
 * instead of writeValue.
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
     * Format: one flag byte, then an int and a long only when the flag is non-zero. With flag 0
     * nothing more is read: termsAndConditions is null and deviceLogsIntervalMins is set to 360.
     */
    protected UserProperties(Parcel in) {
        if (in.readByte() == 0) {
            termsAndConditions = null;
            deviceLogsIntervalMins = 360L;
        } else {
            termsAndConditions = in.readInt();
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
        // The flag depends only on termsAndConditions. Both values follow it only when that field
        // is non-null, matching the read side.
        if (termsAndConditions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(termsAndConditions);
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
