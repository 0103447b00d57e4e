/*
 * Holds one action button's text and action as Gson reads them from the button_text and
 * button_action keys, and carries them between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same field order, action first and text second, because
 * a Parcel stores values in sequence with no field names.
 */
package com.mellabex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class ActionButtonModel implements Parcelable {

    @SerializedName("button_action")
    private Object buttonAction;
    @SerializedName("button_text")
    private String buttonText;
    public Object getButtonAction() {
        return buttonAction;
    }
    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson fills buttonAction with a map, list, string or number, which writeValue takes.
        dest.writeValue(this.buttonAction);
        dest.writeString(this.buttonText);
    }

    public ActionButtonModel() {
    }

    /**
     * Reads the values in the order writeToParcel wrote them, and passes this class's loader so
     * readValue can rebuild the stored action object.
     */
    protected ActionButtonModel(Parcel in) {
        this.buttonAction = in.readValue(getClass().getClassLoader());
        this.buttonText = in.readString();
    }

    public static final Parcelable.Creator<ActionButtonModel> CREATOR = new Parcelable.Creator<ActionButtonModel>() {
        @Override
        public ActionButtonModel createFromParcel(Parcel source) {
            return new ActionButtonModel(source);
        }

        @Override
        public ActionButtonModel[] newArray(int size) {
            return new ActionButtonModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
