/*
 * Describes an image track with its bitrate and size, and lets it be ordered, compared for
 * equality and sent through a Parcel. Among image tracks the ordering puts the highest bitrate
 * first; against other Track kinds it defers to Track. The parcel code writes and reads id, label,
 * an optional periodIndex and the three integers in one fixed order.
 */
package com.sky.core.player.sdk.common.downloads

import android.os.Parcel
import android.os.Parcelable

internal class ImageTrack(
    override val id: String,
    override val label: String,
    override val periodIndex: Int?,
    val bitrate: Int,
    val width: Int,
    val height: Int,
) : Track(id, label), Parcelable, Comparable<Track> {
    override fun compareTo(other: Track): Int {
        return if (other is ImageTrack) {
            // Negating the comparison reverses the order, so bitrates 5000 and 3000 compare as -1
            // and a sort places the 5000 track first.
            val result = -bitrate.compareTo(other.bitrate)
            result
        } else {
            super.compareTo(other)
        }
    }

    override fun toString() = "$label [$bitrate - ${width}x$height]"

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equality covers all six fields, and hashCode combines the same fields so equal tracks hash
     * alike. A null periodIndex contributes 0 to the hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageTrack) return false

        if (id != other.id) return false
        if (label != other.label) return false
        if (periodIndex != other.periodIndex) return false
        if (bitrate != other.bitrate) return false
        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + periodIndex.hashCode()
        result = 31 * result + bitrate.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
        // periodIndex is preceded by a 0 or 1 flag, which createFromParcel reads to decide whether
        // an integer follows.
        if (periodIndex != null) {
            parcel.writeInt(1)
            parcel.writeInt(periodIndex)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(bitrate)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    companion object CREATOR : Parcelable.Creator<ImageTrack> {
        override fun createFromParcel(parcel: Parcel): ImageTrack {
            val id = parcel.readString()!!
            val label = parcel.readString()!!
            val periodIndex =
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
            val bitrate = parcel.readInt()
            val width = parcel.readInt()
            val height = parcel.readInt()
            return ImageTrack(id, label, periodIndex, bitrate, width, height)
        }

        override fun newArray(size: Int): Array<ImageTrack?> {
            return arrayOfNulls(size)
        }
    }
}
