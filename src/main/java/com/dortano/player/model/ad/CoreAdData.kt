/*
 * Pairs an ad's watch status with its playback content type and parcels both enums by constant
 * name, status first and then type.
 */
package com.dortano.player.model.ad

import android.os.Parcel
import android.os.Parcelable
import ads.model2.AdWatchStatus
import ads.model2.PlaybackContentType

data class CoreAdData(
    val status: AdWatchStatus,
    val type: PlaybackContentType
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(status.name)
            writeString(type.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoreAdData> = object : Parcelable.Creator<CoreAdData> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Reads in the order written. A null string fails on !!, and a name unknown to the
                // enum makes valueOf throw, so the reader must use the same constants as the
                // writer.
                CoreAdData(
                    status = AdWatchStatus.valueOf(readString()!!),
                    type = PlaybackContentType.valueOf(readString()!!)
                )
            }

            override fun newArray(size: Int): Array<CoreAdData?> = arrayOfNulls(size)
        }
    }
}
