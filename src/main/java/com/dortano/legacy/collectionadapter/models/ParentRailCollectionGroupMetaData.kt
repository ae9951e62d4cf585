/*
 * Holds the title, navigation value, rail type, kids flag and two optional image URLs of a rail
 * group. It can be serialized with kotlinx.serialization and passed in an Android Parcel, where
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.dortano.legacy.collectionadapter.models

import android.os.Parcel
import android.os.Parcelable
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
data class ParentRailCollectionGroupMetaData(
    val title: String,
    val sectionNavigation: String,
    val railType: String,
    val isKidsContent: Boolean = false,
    val imageUrl: String? = null,
    val titleArtUrl: String? = null,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the six fields in declaration order, and createFromParcel reads them back in that
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(title)
            writeString(sectionNavigation)
            writeString(railType)
            // The flag is stored as an int, and the reader treats any non-zero value as true.
            writeInt(if (isKidsContent) 1 else 0)
            writeString(imageUrl)
            writeString(titleArtUrl)
        }
    }

    companion object {
        /**
         * Exposed as a static field so Android can find the creator when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ParentRailCollectionGroupMetaData> =
            object : Parcelable.Creator<ParentRailCollectionGroupMetaData> {
                override fun createFromParcel(parcel: Parcel) = ParentRailCollectionGroupMetaData(
                    title = parcel.readString()!!,
                    sectionNavigation = parcel.readString()!!,
                    railType = parcel.readString()!!,
                    isKidsContent = parcel.readInt() != 0,
                    imageUrl = parcel.readString(),
                    titleArtUrl = parcel.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<ParentRailCollectionGroupMetaData?>(size)
            }
    }
}
