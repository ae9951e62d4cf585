/*
 * Describes one video rendition of downloadable content so it can be sorted, compared, printed and
 * sent through an Android Parcel. Among video tracks, sorting puts the highest bitrate first, and
 * equality and hashing cover every constructor field. CREATOR reads the parcel fields back in the
 * order writeToParcel writes them, so the two must change together.
 */
package com.sky.core.player.sdk.common.downloads

import android.os.Parcel
import android.os.Parcelable
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class VideoTrack(
    override val id: String,
    override val label: String,
    override val periodIndex: Int?,
    override val isFormatSupported: Boolean,
    val bitrate: Int,
    private val frameRate: Float,
    val width: Int,
    val height: Int
) : Track(id, label), Parcelable {

    /**
     * Negating the bitrate comparison orders video tracks from highest to lowest, so 5000000 sorts
     * before 2000000. Against any other kind of track the superclass ordering applies.
     */
    override fun compareTo(other: Track): Int {
        return if (other is VideoTrack) {
            -1 * bitrate.compareTo(other.bitrate)
        } else {
            super.compareTo(other)
        }
    }

    override fun toString(): String {
        // For label HD, bitrate 5000000 and size 1920x1080 this gives HD [5000000 - 1920x1080].
        return label + " [$bitrate - ${width}x${height}]"
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoTrack) return false

        if (id != other.id) return false
        if (label != other.label) return false
        if (periodIndex != other.periodIndex) return false
        if (isFormatSupported != other.isFormatSupported) return false
        if (bitrate != other.bitrate) return false
        // Float.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with Float.hashCode below.
        if (frameRate.compareTo(other.frameRate) != 0) return false
        if (width != other.width) return false
        return height == other.height
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + label.hashCode()
        // A null periodIndex hashes like 0. Equals still tells the two apart, and a shared hash is
        // allowed.
        result = 31 * result + (periodIndex ?: 0)
        result = 31 * result + isFormatSupported.hashCode()
        result = 31 * result + bitrate
        result = 31 * result + frameRate.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(label)
        // The optional periodIndex is preceded by a presence flag, so 3 is written as 1 then 3 and
        // null as a lone 0; the reader checks the flag to know whether a value follows.
        dest.writeInt(if (periodIndex == null) 0 else 1)
        if (periodIndex != null) {
            dest.writeInt(periodIndex)
        }
        dest.writeInt(if (isFormatSupported) 1 else 0)
        dest.writeInt(bitrate)
        dest.writeFloat(frameRate)
        dest.writeInt(width)
        dest.writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoTrack> {
            override fun createFromParcel(parcel: Parcel): VideoTrack {
                return VideoTrack(
                    parcel.readString()!!, parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(), parcel.readFloat(),
                    parcel.readInt(), parcel.readInt()
                )

            }

            override fun newArray(size: Int): Array<VideoTrack?> = arrayOfNulls(size)
        }
    }
}
