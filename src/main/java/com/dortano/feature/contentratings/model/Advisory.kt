/*
 * Holds one content advisory, made of an id, a pictogram, a list of Terms and an optional group,
 * and lets it pass through Android Parcels, Java serialization and kotlinx serialization.
 * writeToParcel flattens the fields in a fixed order, and AdvisoryCreator, reached through
 * CREATOR, reads them back in that same order, so both sides must change together. equals and
 * hashCode compare all four fields, which gives this plain class value equality.
 */
package com.dortano.feature.contentratings.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@kotlinx.serialization.Serializable
class Advisory(
    val id: String,
    val pictogram: String,
    val terms: List<Terms>,
    val group: Int?
) : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    /**
     * Layout is id, pictogram, the term count, each term's own fields, then a presence flag for
     * group followed by its value when present.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(pictogram)
        parcel.writeInt(terms.size)
        terms.forEach { term ->
            term.writeToParcel(parcel, flags)
        }
        // A Parcel has no nullable int, so group goes out as a flag: null writes only 0, while
        // group 5 writes 1 and then 5.
        if (group == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(group)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Advisory) return false

        if (id != other.id) return false
        if (pictogram != other.pictogram) return false
        if (terms != other.terms) return false
        if (group != other.group) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + pictogram.hashCode()
        result = 31 * result + terms.hashCode()
        result = 31 * result + (group?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Advisory(id=$id, pictogram=$pictogram, terms=$terms, group=$group)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Advisory> = AdvisoryCreator()
    }

    class AdvisoryCreator : Parcelable.Creator<Advisory> {
        override fun createFromParcel(parcel: Parcel): Advisory {
            // A null string here throws, which holds only because the constructor types keep id
            // and pictogram non-null when written.
            val id = parcel.readString()!!
            val pictogram = parcel.readString()!!
            val listSize = parcel.readInt()
            val terms = ArrayList<Terms>(listSize)
            (0 until listSize).forEach { _ ->
                // Terms is @Parcelize: its parcel holds the two strings in declaration order.
                terms += Terms(parcel.readString()!!, parcel.readString()!!)
            }
            // Any nonzero flag means the next int in the parcel is the group.
            val hasGroup = parcel.readInt()
            val group = if (hasGroup == 0) null else parcel.readInt()
            return Advisory(
                id = id,
                pictogram = pictogram,
                terms = terms,
                group = group
            )
        }

        override fun newArray(size: Int): Array<Advisory?> {
            return arrayOfNulls(size)
        }
    }
}
