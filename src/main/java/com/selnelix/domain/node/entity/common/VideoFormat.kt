/*
 * Describes a video format name and its colour spaces as non-null values. The values are
 * parcelable by writing the string and then the list, and are also marked for kotlinx and Java
 * serialization.
 */
package com.selnelix.domain.node.entity.common

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import java.io.Serializable as JavaSerializable

@Serializable
data class VideoFormat(
    val videoFormat: String,
    val colourSpaces: List<String>
) : Parcelable, JavaSerializable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(videoFormat)
            writeStringList(colourSpaces)
        }
    }

    class VideoFormatCreator : Parcelable.Creator<VideoFormat> {

        /**
         * Reads in the same order as writeToParcel. The !! throws if the parcel holds a null
         * string or list where non-null values were expected.
         */
        override fun createFromParcel(parcel: Parcel) = VideoFormat(parcel.readString()!!, parcel.createStringArrayList()!!)

        override fun newArray(size: Int): Array<VideoFormat?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VideoFormat> = VideoFormatCreator()
    }
}
