/*
 * Carries a seekable duration in milliseconds that can be serialized with kotlinx.serialization
 * and is parcelled by hand as a single long.
 */
package com.dortano.player.legacy.model.session

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SeekableInfo(
    val durationInMilliseconds: Long
) : Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // Writes the only field as one long, and createFromParcel reads it back with readLong, so
        // any added field must be written and read in the same order.
        dest.writeLong(durationInMilliseconds)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeekableInfo> = object : Parcelable.Creator<SeekableInfo> {
            override fun createFromParcel(source: Parcel): SeekableInfo = SeekableInfo(
                durationInMilliseconds = source.readLong()
            )

            override fun newArray(size: Int): Array<SeekableInfo?> {
                return arrayOfNulls<SeekableInfo?>(size)
            }
        }
    }
}
