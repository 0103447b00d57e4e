/*
 * Holds a color string and an int selection marker, mapped by Gson from the color and
 * is_color_selected keys, and passed between Android components as a Parcelable.
 */
package com.mellabex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class Colors implements Parcelable {


    /**
     * Stored as an int rather than a boolean, so isColorSelected() returns the raw number from the
     * JSON and not true or false.
     */
    @Expose
    @SerializedName("is_color_selected")
    private int isColorSelected;
    public int isColorSelected() {
        return isColorSelected;
    }
    public void setColorSelected(int colorSelected) {
        this.isColorSelected = colorSelected;
    }
    @Expose
    @SerializedName("color")
    private String color;
    public String getColor() {
        return color;
    }
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * The Parcel constructor reads the int and then the string, matching this write order;
     * swapping either side would misread both fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isColorSelected);
        dest.writeString(this.color);
    }

    public Colors() {
    }

    protected Colors(Parcel in) {
        this.isColorSelected = in.readInt();
        this.color = in.readString();
    }

    public static final Parcelable.Creator<Colors> CREATOR = new Parcelable.Creator<Colors>() {
        @Override
        public Colors createFromParcel(Parcel source) {
            return new Colors(source);
        }

        @Override
        public Colors[] newArray(int size) {
            return new Colors[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
