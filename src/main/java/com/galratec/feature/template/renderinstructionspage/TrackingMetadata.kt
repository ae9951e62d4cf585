/*
 * Carries optional tracking fields for an upsell screen and moves them through Android parcels by
 * hand. writeToParcel writes each field in declaration order, and TrackingMetadataCreator reads
 * them back positionally in that same order, so any added, removed or reordered field must change
 * both sides together. Booleans travel as ints and the content type travels as its enum name.
 */
package com.galratec.feature.template.renderinstructionspage

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.selnelix.domain.common.ContentType

@Keep
data class TrackingMetadata(
    val badging: String? = null,
    val channel: String? = null,
    val contentId: String? = null,
    val episodeAvailabilityStatus: String? = null,
    val genre: String? = null,
    val genreList: List<String>? = null,
    val hasLapsingPlans: Boolean = false,
    val hasOffer: Boolean = false,
    val hasUpgradablePlans: Boolean = false,
    val rail: String? = null,
    val railId: String? = null,
    val showTitle: String? = null,
    val unboundId: String? = null,
    val videoTitle: String? = null,
    val upsellAssetContentType: ContentType = ContentType.TYPE_UNKNOWN,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackingMetadata> = TrackingMetadataCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(badging)
        dest.writeString(channel)
        dest.writeString(contentId)
        dest.writeString(episodeAvailabilityStatus)
        dest.writeString(genre)
        dest.writeStringList(genreList)
        // Each Boolean is written as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (hasLapsingPlans) 1 else 0)
        dest.writeInt(if (hasOffer) 1 else 0)
        dest.writeInt(if (hasUpgradablePlans) 1 else 0)
        dest.writeString(rail)
        dest.writeString(railId)
        dest.writeString(showTitle)
        dest.writeString(unboundId)
        dest.writeString(videoTitle)
        // The enum's name is never null, so the reader's !! before valueOf holds for parcels
        // written here.
        dest.writeString(upsellAssetContentType.name)
    }

    class TrackingMetadataCreator : Parcelable.Creator<TrackingMetadata> {
        override fun createFromParcel(parcel: Parcel): TrackingMetadata {
            return TrackingMetadata(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                ContentType.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<TrackingMetadata?> {
            return arrayOfNulls(size)
        }
    }
}
