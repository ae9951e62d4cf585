/*
 * Holds a content rating made of four optional strings, a description, an abbreviation and two
 * pictograms, and lets it pass through Android Parcels, Java serialization and kotlinx
 * serialization. writeToParcel writes the four strings in declaration order, and
 * DynamicContentRatingCreator, exposed as CREATOR, reads them back in that order, so reordering
 * only one side silently swaps fields. equals and hashCode compare every field and treat two nulls
 * as equal.
 */
package com.dortano.feature.contentratings.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@kotlinx.serialization.Serializable
class DynamicContentRating(
    val description: String?,
    val abbreviation: String?,
    val targetAudiencePictogram: String? = null,
    val contentPictogram: String? = null
) : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DynamicContentRating) return false

        if (description != other.description) return false
        if (abbreviation != other.abbreviation) return false
        if (targetAudiencePictogram != other.targetAudiencePictogram) return false
        if (contentPictogram != other.contentPictogram) return false

        return true
    }

    /**
     * Each null field adds 0, so a rating with all four fields null hashes to 0. Field order
     * matters because every step multiplies the running value by 31.
     */
    override fun hashCode(): Int {
        var result = description?.hashCode() ?: 0
        result = 31 * result + (abbreviation?.hashCode() ?: 0)
        result = 31 * result + (targetAudiencePictogram?.hashCode() ?: 0)
        result = 31 * result + (contentPictogram?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DynamicContentRating(description=$description, abbreviation=$abbreviation, targetAudiencePictogram=$targetAudiencePictogram, contentPictogram=$contentPictogram)"
    }

    /**
     * Parcel.writeString accepts null and readString gives it back as null, so these fields need
     * no presence flags, unlike Advisory's group.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(abbreviation)
        parcel.writeString(targetAudiencePictogram)
        parcel.writeString(contentPictogram)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DynamicContentRating> = DynamicContentRatingCreator()
    }

    class DynamicContentRatingCreator : Parcelable.Creator<DynamicContentRating> {
        /**
         * Any of the four values may be null. The constructor defaults for the pictograms do not
         * apply here, because all four arguments are passed explicitly.
         */
        override fun createFromParcel(parcel: Parcel): DynamicContentRating {
            val description = parcel.readString()
            val abbreviation = parcel.readString()
            val targetAudiencePictogram = parcel.readString()
            val contentPictogram = parcel.readString()
            return DynamicContentRating(
                description = description,
                abbreviation = abbreviation,
                targetAudiencePictogram = targetAudiencePictogram,
                contentPictogram = contentPictogram
            )
        }

        override fun newArray(size: Int): Array<DynamicContentRating?> {
            return arrayOfNulls(size)
        }
    }
}
