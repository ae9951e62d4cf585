/*
 * Holds a session's ad details, serialisable with kotlinx.serialization and sent across Android
 * Parcels by hand-written code. Writing and reading must keep the same field order: the COPPA flag
 * as an int, three strings, then a presence int, followed by the playlist's own fields when one is
 * present. Playlist follows the same pattern, and AdInfo's creator reads it through
 * Playlist.CREATOR.
 */
package com.dortano.player.legacy.model.session

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class AdInfo(
    val coppaApplies: Boolean,
    val brand: String?,
    val sponsorName: String?,
    val campaignTrackingId: String?,
    val playlist: Playlist?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Written as 1 or 0, and the reader treats any non-zero value as true.
        writeInt(if (coppaApplies) 1 else 0)
        writeString(brand)
        writeString(sponsorName)
        writeString(campaignTrackingId)
        // The presence marker tells the reader whether playlist fields follow, so null playlists
        // write nothing further.
        if (playlist == null) {
            writeInt(0)
        } else {
            writeInt(1)
            playlist.writeToParcel(dest, flags)
        }
    }

    class AdInfoCreator : Parcelable.Creator<AdInfo> {

        override fun createFromParcel(parcel: Parcel) = AdInfo(
            coppaApplies = parcel.readInt() != 0,
            brand = parcel.readString(),
            sponsorName = parcel.readString(),
            campaignTrackingId = parcel.readString(),
            playlist = if (parcel.readInt() == 0) null else Playlist.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int): Array<AdInfo?> = arrayOfNulls(size)
    }

    @Serializable
    data class Playlist(
        val identifier: String?,
        val positionIn: Int,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(identifier)
            // positionIn is written after identifier, and the creator reads them back in that same
            // order.
            writeInt(positionIn)
        }

        class PlaylistCreator : Parcelable.Creator<Playlist> {

            override fun createFromParcel(parcel: Parcel) = Playlist(
                identifier = parcel.readString(),
                positionIn = parcel.readInt(),
            )

            override fun newArray(size: Int): Array<Playlist?> = arrayOfNulls(size)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Playlist> = PlaylistCreator()
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AdInfo> = AdInfoCreator()
    }
}
