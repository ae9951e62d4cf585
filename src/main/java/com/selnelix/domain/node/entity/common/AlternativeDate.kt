/*
 * Holds a date entry as three nullable strings that can be serialized with kotlinx or Java
 * serialization or passed through an Android Parcel. writeToParcel and CREATOR must handle the
 * fields in the same order: dateType, type, value.
 */
package com.selnelix.domain.node.entity.common

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class AlternativeDate(
    val dateType: String?,
    val type: String?,
    val value: String?,
) : java.io.Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dateType)
        dest.writeString(type)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlternativeDate> = object : Parcelable.Creator<AlternativeDate> {
            // Reads the fields in the order they were written; a null written by writeString reads
            // back as null.
            override fun createFromParcel(parcel: Parcel): AlternativeDate {
                return AlternativeDate(
                    dateType = parcel.readString(),
                    type = parcel.readString(),
                    value = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<AlternativeDate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
