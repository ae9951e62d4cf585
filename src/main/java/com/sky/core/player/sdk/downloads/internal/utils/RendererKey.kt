/*
 * Identifies one track by its period, renderer, group and track indices, and can be passed through
 * a Parcel. The parcel holds four bare ints with no names, so writeToParcel and createFromParcel
 * must keep the same order. Being a data class, two keys with equal indices are equal.
 */
package com.sky.core.player.sdk.downloads.internal.utils

import android.os.Parcel
import android.os.Parcelable

internal data class RendererKey(
    val periodIndex: Int,
    val rendererIndex: Int,
    val groupIndex: Int,
    val trackIndex: Int,
) : Parcelable {
    class RendererKeyCreator : Parcelable.Creator<RendererKey> {
        override fun createFromParcel(parcel: Parcel): RendererKey {
            return RendererKey(
                periodIndex = parcel.readInt(),
                rendererIndex = parcel.readInt(),
                groupIndex = parcel.readInt(),
                trackIndex = parcel.readInt()
            )
        }
        override fun newArray(size: Int): Array<RendererKey?> {
            // Every slot starts null until the caller fills it.
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(periodIndex)
            writeInt(rendererIndex)
            writeInt(groupIndex)
            writeInt(trackIndex)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RendererKey> = RendererKeyCreator()
    }
}
