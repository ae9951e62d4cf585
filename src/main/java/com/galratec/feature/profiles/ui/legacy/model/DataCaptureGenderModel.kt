/*
 * Carries one gender choice (value, label, selected flag) between Android components as a
 * Parcelable. writeToParcel writes the three fields in order, and the nested creator reads them
 * back in that same order.
 */
package com.galratec.feature.profiles.ui.legacy.model

import android.os.Parcel
import android.os.Parcelable
import com.newrelic.agent.android.instrumentation.Instrumented

data class DataCaptureGenderModel(
    val value: String,
    val label: String,
    val isSelected: Boolean) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeString(label)
        // The flag is stored as 1 or 0, and createFromParcel treats any nonzero int as true.
        dest.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataCaptureGenderModel> = GenderModelCreator()
    }

    @Instrumented
    class GenderModelCreator : Parcelable.Creator<DataCaptureGenderModel> {
        /**
         * The reads must follow the write order. The !! throws if a string comes back null.
         */
        override fun createFromParcel(parcel: Parcel) = DataCaptureGenderModel(
            parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<DataCaptureGenderModel>(size)
    }
}
