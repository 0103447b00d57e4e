/*
 * Holds a follower's nullable name and integer id, and turns them into a Parcel and back through
 * the CREATOR companion.
 */
package com.mellabex.model.get_deal_info

import android.os.Parcel
import android.os.Parcelable

data class FollowerDatum(
    var name: String? = "",
    var followerId: Int
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(followerId)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FollowerDatum> {
        override fun createFromParcel(parcel: Parcel): FollowerDatum {
            // Reads the fields in the same order writeToParcel writes them; changing only one of
            // the two orders mixes up the values.
            return FollowerDatum(parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<FollowerDatum?> {
            return arrayOfNulls(size)
        }
    }
}
