/*
 * A Parcelable record for an image, passed between screens in intent extras. The Parcel
 * constructor reads name, path, size, muid and destinationPath in exactly the order writeToParcel
 * writes them, so a new field must go at the same position in both. A null string reads back as
 * empty.
 */
package com.mellabex.utils.filePicker.filter.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * An image picked or shot for upload.
 */
class ImageFile() : Parcelable {
    var name: String = ""
    var path: String = ""
    var size: Long = 0
    var muid: String = ""
    var destinationPath: String = ""

    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        path = parcel.readString() ?: ""
        size = parcel.readLong()
        muid = parcel.readString() ?: ""
        destinationPath = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeLong(size)
        parcel.writeString(muid)
        parcel.writeString(destinationPath)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ImageFile> {
        override fun createFromParcel(parcel: Parcel) = ImageFile(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ImageFile>(size)
    }
}
