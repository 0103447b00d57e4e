/*
 * Carries a nullable title and link, both defaulting to empty, and moves them through a Parcel as
 * two strings.
 */
package com.mellabex.model

import android.os.Parcel
import android.os.Parcelable

data class AnalyticsDatum(var title: String? = "",  var link: String? = ""):Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsDatum> = Creator()
    }

    class Creator : Parcelable.Creator<AnalyticsDatum> {
        override fun createFromParcel(parcel: Parcel): AnalyticsDatum {
            // Reads the two strings in the order writeToParcel writes them; swapping either side
            // would put the link into title.
            return AnalyticsDatum(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<AnalyticsDatum?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(link)
    }
}
