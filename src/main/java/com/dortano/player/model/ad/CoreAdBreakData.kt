/*
 * Describes one ad break (its start time, an optional position type and the ads inside it) and
 * flattens it into a Parcel. The writer emits the start time, then a presence flag with the enum
 * name, then a count, then each CoreAdData in turn. createFromParcel reads those fields back in
 * the identical order, so changing either side alone corrupts every field after the change.
 */
package com.dortano.player.model.ad

import android.os.Parcel
import android.os.Parcelable
import ads.model2.AdBreakPositionType

data class CoreAdBreakData(
    val startTime: Long,
    val coreAdPositionType: AdBreakPositionType?,
    val coreAds: List<CoreAdData>
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(startTime)
            // Null is encoded as a 0 flag with no string, and non-null as 1 followed by the
            // constant's name.
            coreAdPositionType?.let {
                writeInt(1)
                writeString(it.name)
            } ?: run {
                writeInt(0)
            }
            // For example, two ads give a count of 2 followed by two status and type string pairs.
            writeInt(coreAds.size)
            coreAds.forEach { adData -> adData.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoreAdBreakData> =
            object : Parcelable.Creator<CoreAdBreakData> {
                override fun createFromParcel(parcel: Parcel) =
                    with(parcel) {
                        val startTime = readLong()
                        val adBreakPositionType = if (readInt() != 0) {
                            // valueOf throws if the parcel holds a name this enum does not
                            // declare.
                            AdBreakPositionType.valueOf(readString()!!)
                        } else {
                            null
                        }
                        val coreAdsSize = readInt()
                        val coreAds = ArrayList<CoreAdData>(coreAdsSize)
                        for (i in 0 until coreAdsSize) {
                            coreAds += CoreAdData.CREATOR.createFromParcel(parcel)
                        }
                        CoreAdBreakData(
                            startTime = startTime,
                            coreAdPositionType = adBreakPositionType,
                            coreAds = coreAds
                        )
                    }

                override fun newArray(size: Int): Array<CoreAdBreakData?> = arrayOfNulls(size)
            }
    }
}
