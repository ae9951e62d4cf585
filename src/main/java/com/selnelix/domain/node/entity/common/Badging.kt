/*
 * Groups video formats, audio track names, an availability tag line and an optional tune-in
 * badging, and copies them into and out of an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, or each later field is read
 * from the wrong place.
 */
package com.selnelix.domain.node.entity.common

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Badging(
    val videoFormats: List<VideoFormat>,
    val audioTracks: List<String>,
    val availabilityTagLine: String?,
    val tuneInBadging: BadgingTuneInBadging?,
) : java.io.Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each VideoFormat is written in place, so the count comes first to tell the reader how
        // many to read back. An empty list writes only 0.
        dest.writeInt(videoFormats.size)
        videoFormats.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeStringList(audioTracks)
        dest.writeString(availabilityTagLine)

        // The 0/1 flag records whether a tune-in badging follows. The reader checks the same flag
        // before reading it.
        if (tuneInBadging == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            tuneInBadging.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Badging> = object : Parcelable.Creator<Badging> {
            override fun createFromParcel(parcel: Parcel): Badging {
                val videoFormats = mutableListOf<VideoFormat>()
                val videoFormatSize = parcel.readInt()
                repeat(videoFormatSize) {
                    videoFormats.add((VideoFormat.CREATOR.createFromParcel(parcel)))
                }
                // Named arguments run in the order they are written, so these reads follow the
                // write order. A null string list becomes an empty list through orEmpty.
                return Badging(
                    videoFormats = videoFormats,
                    audioTracks = parcel.createStringArrayList().orEmpty(),
                    availabilityTagLine = parcel.readString(),
                    tuneInBadging = if (parcel.readInt() == 0) {
                        null
                    } else {
                        BadgingTuneInBadging.CREATOR.createFromParcel(parcel)
                    },
                )
            }

            override fun newArray(size: Int): Array<Badging?> {
                return arrayOfNulls(size)
            }
        }
    }
}
