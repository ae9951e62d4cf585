/*
 * Carries a disclaimer label key and an on/off flag across Android parcels. writeToParcel and
 * CREATOR must write and read the same two values in the same order, with the label first.
 */
package com.dortano.player.model.ad

import android.os.Parcel
import android.os.Parcelable

data class AdDisclaimerData(
    val labelKey: String,
    val isEnabled: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(labelKey)
            // The Boolean is stored as an int, and the reader treats any nonzero value as true.
            writeInt(if (isEnabled) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdDisclaimerData> =
            object : Parcelable.Creator<AdDisclaimerData> {
                override fun createFromParcel(parcel: Parcel) =
                    with(parcel) {
                        AdDisclaimerData(labelKey = readString()!!, isEnabled = readInt() != 0)
                    }

                override fun newArray(size: Int): Array<AdDisclaimerData?> = arrayOfNulls(size)
            }
    }
}
