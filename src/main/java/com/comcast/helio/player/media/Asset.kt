/*
 * Asset describes one playable stream and can travel through a Parcel. writeToParcel flattens its
 * fields in a fixed order, and CREATOR reads them back in exactly that order, so the two must be
 * changed together. Enums are written by name and restored with valueOf.
 */
package com.comcast.helio.player.media

import android.os.Parcel
import android.os.Parcelable
import app.drm.DrmScheme

data class Asset(
    val name: String,
    val manifestUrl: String,
    val manifestFormat: ManifestFormat,
    val regulatoryType: RegulatoryType,
    val streamType: StreamType,
    val drmKeySystem: DrmScheme?,
) : Parcelable {
    /**
     * Returns only the name instead of the data-class default that lists every property.
     */
    override fun toString(): String {
        return name
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(manifestUrl)
        // Enums are stored by name, so renaming a constant makes valueOf throw
        // IllegalArgumentException for parcels written with the old name.
        dest.writeString(manifestFormat.name)
        dest.writeString(regulatoryType.name)
        dest.writeString(streamType.name)
        // A 0 or 1 flag precedes the optional DRM name; the reader treats 0 as null and reads a
        // name for any other value.
        if (drmKeySystem == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(drmKeySystem.name)
        }
    }

    override fun describeContents(): Int = 0

    enum class ManifestFormat {
        DASH
    }

    enum class RegulatoryType {
        NONE,
        T6
    }

    enum class StreamType {
        VOD,
        LINEAR,
        EVENT
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Asset> {
            // readString()!! throws NullPointerException for a null string, which writeToParcel
            // never writes for these non-null properties.
            override fun createFromParcel(source: Parcel) = Asset(
                source.readString()!!,
                source.readString()!!,
                ManifestFormat.valueOf(source.readString()!!),
                RegulatoryType.valueOf(source.readString()!!),
                StreamType.valueOf(source.readString()!!),
                if (source.readInt() == 0) null else DrmScheme.valueOf(source.readString()!!),
            )

            override fun newArray(size: Int): Array<Asset?> {
                return arrayOfNulls(size)
            }
        }
    }
}
