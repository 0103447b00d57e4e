/*
 * Carries an expiry message, a date and several display flags parsed from JSON, and moves them
 * through an Android Parcel. writeToParcel writes the five fields and the Parcel constructor reads
 * them back in the same order: message, expiryDate, keepShowing, allowCardDetail, askCardDetails.
 * Changing one list without the other shifts every later value.
 */
package com.mellabex.model.LoginResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpiryInfo implements Parcelable {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    @SerializedName("keep_showing")
    @Expose
    private Boolean keepShowing;
    @SerializedName("allow_card_detail")
    @Expose
    private Boolean allowCardDetail;
    /**
     * Mapped from "ask_card_details_only". It has no getter or setter and is reachable only
     * through isAskCardDetails.
     */
    @SerializedName("ask_card_details_only")
    @Expose
    private Integer askCardDetails;

    protected ExpiryInfo(Parcel in) {
        message = (String) in.readValue(String.class.getClassLoader());
        expiryDate = (String) in.readValue(String.class.getClassLoader());
        keepShowing = (Boolean) in.readValue(Boolean.class.getClassLoader());
        allowCardDetail = (Boolean) in.readValue(Boolean.class.getClassLoader());
        askCardDetails = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<ExpiryInfo> CREATOR = new Creator<ExpiryInfo>() {
        @Override
        public ExpiryInfo createFromParcel(Parcel in) {
            return new ExpiryInfo(in);
        }

        @Override
        public ExpiryInfo[] newArray(int size) {
            return new ExpiryInfo[size];
        }
    };

    public ExpiryInfo() {
    }

    /**
     * Turns the nullable integer into a boolean that is true only for the value 1, so null, 0 and
     * 2 all give false. The null check must come first, because comparing a null Integer with 1
     * would unbox it and throw NullPointerException.
     */
    public boolean isAskCardDetails(){
        return askCardDetails != null && askCardDetails == 1;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Returns null when the JSON left out keep_showing, so callers that unbox the result must
     * check for null first.
     */
    public Boolean getKeepShowing() {
        return keepShowing;
    }

    public void setKeepShowing(Boolean keepShowing) {
        this.keepShowing = keepShowing;
    }

    public Boolean getAllowCardDetail() {
        return allowCardDetail;
    }

    public void setAllowCardDetail(Boolean allowCardDetail) {
        this.allowCardDetail = allowCardDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(message);
        dest.writeValue(expiryDate);
        dest.writeValue(keepShowing);
        dest.writeValue(allowCardDetail);
        dest.writeValue(askCardDetails);
    }
}
