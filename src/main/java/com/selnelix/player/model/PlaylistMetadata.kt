/*
 * Holds an optional playlist name, clip position and clip total, usable with kotlinx serialization
 * and as a Parcelable whose writeToParcel and CREATOR must keep the same field order.
 */
package com.selnelix.player.model

import android.os.Parcel
import android.os.Parcelable

import com.newrelic.agent.android.instrumentation.Instrumented

import kotlinx.serialization.Serializable

@Serializable
@Instrumented
data class PlaylistMetadata(
    val playlistName: String? = null,
    val playlistClipPosition: Int? = null,
    val playlistClipsTotal: Int? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(playlistName)
        // Nullable ints are written as a presence flag followed by the value: position 3 writes 1
        // then 3, while null writes only 0.
        with(playlistClipPosition) {
            if (this == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(this)
            }
        }
        with(playlistClipsTotal) {
            if (this == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(this)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PlaylistMetadata> = object : Parcelable.Creator<PlaylistMetadata> {
            // Each flag is read before its value, and a 0 flag skips the value read, so the parcel
            // position stays aligned with what writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel) = PlaylistMetadata(
                playlistName = parcel.readString(),
                playlistClipPosition = if (parcel.readInt() == 0) null else parcel.readInt(),
                playlistClipsTotal = if (parcel.readInt() == 0) null else parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<PlaylistMetadata?>(size)
        }
    }
}
