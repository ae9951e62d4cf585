/*
 * Packs a latitude/longitude pair into a Parcel as two doubles and restores it through CREATOR.
 */
package com.selnelix.player.model

import android.os.Parcel
import android.os.Parcelable

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Location(val latitude: Double, val longitude: Double) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Location> = object : Parcelable.Creator<Location> {
            // Kotlin evaluates arguments left to right, so the first readDouble fills latitude and
            // the second fills longitude, matching the write order.
            override fun createFromParcel(parcel: Parcel) =
                Location(parcel.readDouble(), parcel.readDouble())

            override fun newArray(size: Int) = arrayOfNulls<Location?>(size)
        }
    }
}
