package com.sky.core.player.sdk.common.downloads

import android.os.Parcel
import android.os.Parcelable

/**
 * Where playback of a download stopped: [time] is the playhead position and [saveTime] the wall-clock
 * time (epoch milliseconds) at which it was saved.
 */
data class Bookmark(
    val time: Long,
    val saveTime: Long,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeLong(saveTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bookmark> {
        override fun createFromParcel(parcel: Parcel): Bookmark {
            // Read in the order writeToParcel wrote them.
            val time = parcel.readLong()
            val saveTime = parcel.readLong()
            return Bookmark(time, saveTime)
        }

        override fun newArray(size: Int): Array<Bookmark?> {
            return arrayOfNulls(size)
        }
    }
}
