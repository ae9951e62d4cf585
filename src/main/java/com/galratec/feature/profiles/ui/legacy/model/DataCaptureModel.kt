/*
 * Holds the optional gender, birth year and zip code captured from the user as a Parcelable.
 * writeToParcel writes them as three strings, and the creator rebuilds them in that same order.
 */
package com.galratec.feature.profiles.ui.legacy.model

import android.os.Parcel
import android.os.Parcelable
import com.newrelic.agent.android.instrumentation.Instrumented

data class DataCaptureModel(
    val gender: String?,
    val birthYear: String?,
    val zipCode: String?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(gender)
        dest.writeString(birthYear)
        dest.writeString(zipCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataCaptureModel> = DataCaptureModelCreator()
    }

    @Instrumented
    class DataCaptureModelCreator : Parcelable.Creator<DataCaptureModel> {
        /**
         * There is no !! here, so a null string survives the round trip and each field may come
         * back null.
         */
        override fun createFromParcel(parcel: Parcel) = DataCaptureModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<DataCaptureModel>(size)
    }
}
