/*
 * A Parcelable record for a picked document. The Parcel constructor reads path, size and uri in
 * the same order writeToParcel writes them, and null strings come back as empty.
 */
package com.mellabex.utils.filePicker.filter.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A document picked for upload.
 */
class NormalFile(var path: String = "", var size: Long = 0, var uri: String = "") : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readLong(), parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeLong(size)
        parcel.writeString(uri)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NormalFile> {
        override fun createFromParcel(parcel: Parcel) = NormalFile(parcel)
        override fun newArray(size: Int) = arrayOfNulls<NormalFile>(size)
    }
}
