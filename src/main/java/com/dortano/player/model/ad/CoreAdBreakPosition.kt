/*
 * Holds the current and total durations of an ad break position and copies them through a Parcel
 * as two longs.
 */
package com.dortano.player.model.ad

import android.os.Parcel
import android.os.Parcelable

data class CoreAdBreakPosition(
    val currentDuration: Long,
    val totalDuration: Long
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Both fields are longs, so swapping the write order or the read order would not fail
            // but would silently exchange current and total.
            writeLong(currentDuration)
            writeLong(totalDuration)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoreAdBreakPosition> =
            object : Parcelable.Creator<CoreAdBreakPosition> {
                override fun createFromParcel(parcel: Parcel) =
                    with(parcel) {
                        CoreAdBreakPosition(
                            currentDuration = readLong(),
                            totalDuration = readLong()
                        )
                    }

                override fun newArray(size: Int): Array<CoreAdBreakPosition?> = arrayOfNulls(size)
            }
    }
}
