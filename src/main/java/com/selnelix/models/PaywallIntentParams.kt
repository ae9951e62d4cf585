/*
 * Carries an optional list of strings between Android components as a Parcelable: writeToParcel
 * flattens the list, and CREATOR rebuilds the object from that same parcel data.
 */
package com.selnelix.models

import android.os.Parcel
import android.os.Parcelable

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class PaywallIntentParams @JvmOverloads constructor(
    val requiredContentSegments: List<String>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(requiredContentSegments)
    }

    companion object {

        @JvmField
        @Suppress("unused")
        val CREATOR =
            object : Parcelable.Creator<PaywallIntentParams> {
                // Reads back the list written by writeStringList as an ArrayList, so a null list
                // stays null.
                override fun createFromParcel(parcel: Parcel): PaywallIntentParams = PaywallIntentParams(parcel.createStringArrayList())

                override fun newArray(size: Int): Array<PaywallIntentParams?> = arrayOfNulls(size)
            }
    }
}
