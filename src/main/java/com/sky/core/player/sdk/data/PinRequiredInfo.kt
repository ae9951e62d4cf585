/*
 * Parcels a PIN-required reason and attempt count, writing the enum by its name and then the count
 * as an int.
 */
package com.sky.core.player.sdk.data

import android.os.Parcel
import android.os.Parcelable
import app.player3.OvpErrorReason

data class PinRequiredInfo(
    val reason: OvpErrorReason,
    val attempts: Int
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The write order must match the read order in createFromParcel: the name string first,
        // then the int.
        this.writeString(reason.name)
        this.writeInt(attempts)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PinRequiredInfo> = object : Parcelable.Creator<PinRequiredInfo> {
            override fun createFromParcel(source: Parcel): PinRequiredInfo = PinRequiredInfo(
                OvpErrorReason.valueOf(source.readString()!!),
                source.readInt()
            )
            override fun newArray(size: Int): Array<PinRequiredInfo?> = arrayOfNulls(size)
        }
    }
}
