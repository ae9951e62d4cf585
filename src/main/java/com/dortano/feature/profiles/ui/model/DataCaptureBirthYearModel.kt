/*
 * Parcelable birth year option that pairs a year string with whether it is selected. It is written
 * as a string and then a 1 or 0 int.
 */
package com.dortano.feature.profiles.ui.model

import android.os.Parcel
import android.os.Parcelable

data class DataCaptureBirthYearModel(
    val value: String,
    val isSelected: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.value)
        dest.writeInt(if (this.isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataCaptureBirthYearModel> = object : Parcelable.Creator<DataCaptureBirthYearModel> {
            override fun createFromParcel(`in`: Parcel): DataCaptureBirthYearModel {
                // Reads in the same order as writeToParcel. The !! throws if a null string is
                // read, which the non-null value field never writes.
                return DataCaptureBirthYearModel(`in`.readString()!!, `in`.readInt() != 0)
            }

            override fun newArray(size: Int): Array<DataCaptureBirthYearModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
