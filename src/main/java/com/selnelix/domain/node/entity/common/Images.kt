/*
 * Holds one node's image URLs, where only defaultUrl is non-null and it defaults to an empty
 * string. The class can travel three ways: kotlinx.serialization, Java serialization and an
 * Android Parcel. The Parcel path is positional: writeToParcel writes all twenty strings in
 * declaration order, and CREATOR reads them back in that same order.
 */
package com.selnelix.domain.node.entity.common

import android.os.Parcel
import android.os.Parcelable
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
data class Images(
    val defaultUrl: String = "",
    val titleArtUrl: String? = null,
    val titleArt34Url: String? = null,
    val titleLogoUrl: String? = null,
    val landscapeUrl: String? = null,
    val midsizeUrl: String? = null,
    val posterUrl: String? = null,
    val portrait34Url: String? = null,
    val portraitUrl: String? = null,
    val nonTitleArt34Url: String? = null,
    val nonTitleArt169Url: String? = null,
    val channelImageUrlAlt: String? = null,
    val channelImageUrl: String? = null,
    val backgroundFocusUrl: String? = null,
    val backgroundUnFocusUrl: String? = null,
    val tileUrl: String? = null,
    val railBackgroundUrl: String? = null,
    val linear34Url: String? = null,
    val linear169Url: String? = null,
    val linear169SeriesUrl: String? = null
) : Parcelable, java.io.Serializable {
    /**
     * Returns 0 because every field is a String, so the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * This order must match the reads in createFromParcel exactly, because inserting, removing or
     * reordering a write shifts every later field. Nullable fields are written as null markers, so
     * they read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(defaultUrl)
        parcel.writeString(titleArtUrl)
        parcel.writeString(titleArt34Url)
        parcel.writeString(titleLogoUrl)
        parcel.writeString(landscapeUrl)
        parcel.writeString(midsizeUrl)
        parcel.writeString(posterUrl)
        parcel.writeString(portrait34Url)
        parcel.writeString(portraitUrl)
        parcel.writeString(nonTitleArt34Url)
        parcel.writeString(nonTitleArt169Url)
        parcel.writeString(channelImageUrlAlt)
        parcel.writeString(channelImageUrl)
        parcel.writeString(backgroundFocusUrl)
        parcel.writeString(backgroundUnFocusUrl)
        parcel.writeString(tileUrl)
        parcel.writeString(railBackgroundUrl)
        parcel.writeString(linear34Url)
        parcel.writeString(linear169Url)
        parcel.writeString(linear169SeriesUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Images> = object : Parcelable.Creator<Images> {
            // Reads the strings in constructor-parameter order. The first read, defaultUrl, is
            // asserted non-null because writeToParcel always writes the non-null defaultUrl there.
            override fun createFromParcel(parcel: Parcel): Images {
                return Images(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Lets the platform allocate a typed Images array when it unparcels arrays of this
            // class.
            override fun newArray(size: Int): Array<Images?> {
                return arrayOfNulls(size)
            }
        }
    }
}
