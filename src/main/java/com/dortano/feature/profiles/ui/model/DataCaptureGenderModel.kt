/*
 * Parcelable gender option holding a value, a display label and a selected flag. It is written as
 * two strings and then a 1 or 0 int, in that order.
 */
package com.dortano.feature.profiles.ui.model

import android.os.Parcel
import android.os.Parcelable

data class DataCaptureGenderModel(
    val value: String,
    val label: String,
    val isSelected: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.value)
        dest.writeString(this.label)
        dest.writeInt(if (this.isSelected) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DataCaptureGenderModel?> = object : Parcelable.Creator<DataCaptureGenderModel?> {
            // Fields are read back in the order they were written. The !! expects both strings to
            // be present, which the non-null fields ensure on write.
            override fun createFromParcel(`in`: Parcel): DataCaptureGenderModel =
                DataCaptureGenderModel(
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readInt() != 0
                )

            override fun newArray(size: Int): Array<DataCaptureGenderModel?> = arrayOfNulls(size)
        }
    }
}
