/*
 * Holds fifteen campaign-tracking strings that Gson fills from their snake_case keys, setting the
 * private fields by reflection. The class is otherwise read-only, since it exposes only getters.
 * It is also Parcelable, so it can be handed between Android components, and writeToParcel and the
 * Parcel constructor must handle its strings in one fixed order and keep that order in step.
 */
package com.mellabex.model.user_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UtmSources implements Parcelable {

    /**
     * Each field maps one JSON key, and key spellings such as utm_web_refrrer must match the JSON
     * exactly, or Gson leaves the field null.
     */
    @Expose
    @SerializedName("utm_gcl_id")
    private String utmGclId;
    @Expose
    @SerializedName("utm_old_medium")
    private String utmOldMedium;
    @Expose
    @SerializedName("utm_old_source")
    private String utmOldSource;
    @Expose
    @SerializedName("utm_medium")
    private String utmMedium;
    @Expose
    @SerializedName("utm_source")
    private String utmSource;
    @Expose
    @SerializedName("utm_previous_page")
    private String utmPreviousPage;
    @Expose
    @SerializedName("utm_vertical_page")
    private String utmVerticalPage;
    @Expose
    @SerializedName("utm_product")
    private String utmProduct;
    @Expose
    @SerializedName("utm_term")
    private String utmTerm;
    @Expose
    @SerializedName("utm_continent_code")
    private String utmContinentCode;
    @Expose
    @SerializedName("utm_web_refrrer")
    private String utmWebRefrrer;
    /**
     * Distinct from utmWebRefrrer above: the two map different JSON keys and are stored
     * separately.
     */
    @Expose
    @SerializedName("utm_referrer")
    private String utmReferrer;
    @Expose
    @SerializedName("old_utm_campaign")
    private String old_utm_campaign;
    @Expose
    @SerializedName("utm_campaign")
    private String utm_campaign;
    @Expose
    @SerializedName("session_ip")
    private String session_ip;

    /**
     * Getters return null for any key that was absent from the parsed JSON or was written as null
     * to the Parcel.
     */
    public String getUtmGclId() {
        return utmGclId;
    }

    public String getUtmOldMedium() {
        return utmOldMedium;
    }

    public String getUtmOldSource() {
        return utmOldSource;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public String getUtmPreviousPage() {
        return utmPreviousPage;
    }

    public String getUtmVerticalPage() {
        return utmVerticalPage;
    }

    public String getUtmProduct() {
        return utmProduct;
    }

    public String getUtmTerm() {
        return utmTerm;
    }

    public String getUtmContinentCode() {
        return utmContinentCode;
    }

    public String getUtmWebRefrrer() {
        return utmWebRefrrer;
    }

    public String getOld_utm_campaign() {
        return old_utm_campaign;
    }

    public String getUtm_campaign() {
        return utm_campaign;
    }

    public String getSession_ip() {
        return session_ip;
    }

    public String getUtmReferrer() {
        return utmReferrer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a string in declaration order. Because all values share one type,
     * swapping two lines would not fail; it would silently exchange two values on reading, for
     * example utmMedium and utmSource.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.utmGclId);
        dest.writeString(this.utmOldMedium);
        dest.writeString(this.utmOldSource);
        dest.writeString(this.utmMedium);
        dest.writeString(this.utmSource);
        dest.writeString(this.utmPreviousPage);
        dest.writeString(this.utmVerticalPage);
        dest.writeString(this.utmProduct);
        dest.writeString(this.utmTerm);
        dest.writeString(this.utmContinentCode);
        dest.writeString(this.utmWebRefrrer);
        dest.writeString(this.utmReferrer);
        dest.writeString(this.old_utm_campaign);
        dest.writeString(this.utm_campaign);
        dest.writeString(this.session_ip);
    }

    public UtmSources() {
    }

    /**
     * Reads back in the exact order writeToParcel used. A new field must be added at the same
     * position in both methods, or every later field shifts by one.
     */
    protected UtmSources(Parcel in) {
        this.utmGclId = in.readString();
        this.utmOldMedium = in.readString();
        this.utmOldSource = in.readString();
        this.utmMedium = in.readString();
        this.utmSource = in.readString();
        this.utmPreviousPage = in.readString();
        this.utmVerticalPage = in.readString();
        this.utmProduct = in.readString();
        this.utmTerm = in.readString();
        this.utmContinentCode = in.readString();
        this.utmWebRefrrer = in.readString();
        this.utmReferrer = in.readString();
        this.old_utm_campaign = in.readString();
        this.utm_campaign = in.readString();
        this.session_ip = in.readString();
    }

    /**
     * Static factory Android requires in order to recreate instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<UtmSources> CREATOR = new Parcelable.Creator<UtmSources>() {
        @Override
        public UtmSources createFromParcel(Parcel source) {
            return new UtmSources(source);
        }

        @Override
        public UtmSources[] newArray(int size) {
            return new UtmSources[size];
        }
    };
}
