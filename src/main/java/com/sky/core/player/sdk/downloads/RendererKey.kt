/*
 * Carries four indexes as a Parcelable value, and writeToParcel and Creator must agree on field
 * order because the parcel stores the ints without labels.
 */
package com.sky.core.player.sdk.downloads

import android.os.Parcel
import android.os.Parcelable

data class RendererKey(
    val periodIndex: Int,
    val rendererIndex: Int,
    val groupIndex: Int,
    val trackIndex: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(periodIndex)
            writeInt(rendererIndex)
            writeInt(groupIndex)
            writeInt(trackIndex)
        }
    }

    class Creator : Parcelable.Creator<RendererKey> {
        /**
         * Reads the four ints in constructor order to match writeToParcel, so reordering either
         * side would silently swap the indexes.
         */
        override fun createFromParcel(parcel: Parcel): RendererKey =
            RendererKey(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<RendererKey?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RendererKey> = Creator()
    }

}
