/*
 * Pairs a birth-year value with a selected flag and parcels them by hand, writing the string and
 * then the flag as an int.
 */
package com.galratec.feature.profiles.ui.legacy.model

import android.os.Parcel
import android.os.Parcelable

data class DataCaptureBirthYearModel(
     val value: String,
     val isSelected: Boolean
) : Parcelable {
     override fun describeContents(): Int = 0

     override fun writeToParcel(parcel: Parcel, flags: Int) {
          parcel.writeString(value)
          parcel.writeInt(if (isSelected) 1 else 0)
     }

     companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<DataCaptureBirthYearModel> = object : Parcelable.Creator<DataCaptureBirthYearModel> {
               override fun createFromParcel(parcel: Parcel): DataCaptureBirthYearModel =
                    DataCaptureBirthYearModel(parcel.readString()!!, parcel.readInt() != 0)

               override fun newArray(size: Int): Array<DataCaptureBirthYearModel?> =
                    arrayOfNulls(size)
          }
     }
}
