/*
 * Pairs a fan rating with a critics rating, each an Instance holding an optional IconType, an icon
 * URL and percentage strings kept as text, and moves them through a Parcel. Rating writes both
 * Instances back to back into one parcel, and RatingCreator reads them back in that order through
 * Instance.CREATOR.
 */
package com.selnelix.domain.node.entity.common

import android.os.Parcel
import android.os.Parcelable

data class Rating(
    val fan: Instance,
    val critics: Instance
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // No presence marker is written, so fan and critics must always be non-null and are
            // read back strictly fan first, then critics.
            fan.writeToParcel(dest, flags)
            critics.writeToParcel(dest, flags)
        }
    }

    class RatingCreator : Parcelable.Creator<Rating> {

        /**
         * Kotlin evaluates the two createFromParcel calls left to right, so the first Instance
         * read becomes fan, matching the write order.
         */
        override fun createFromParcel(parcel: Parcel) = with(Instance.CREATOR) { Rating(createFromParcel(parcel), createFromParcel(parcel)) }

        override fun newArray(size: Int): Array<Rating?> = arrayOfNulls(size)
    }

    data class Instance(
        val iconType: IconType?,
        val iconUrl: String?,
        val percentage: String?,
        val filteredPercentage: String?
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                // The icon type is stored as a 0/1 flag plus the enum constant's name, rather than
                // its ordinal. Reordering IconType constants therefore does not change what is
                // read back.
                if (iconType == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeString(iconType.name)
                }
                writeString(iconUrl)
                writeString(percentage)
                writeString(filteredPercentage)
            }
        }

        class InstanceCreator : Parcelable.Creator<Instance> {

            /**
             * A flag of 1 is always followed by a name written from a non-null enum, so the !!
             * holds for parcels written by writeToParcel. valueOf throws if the name is not an
             * IconType constant.
             */
            override fun createFromParcel(parcel: Parcel) = Instance(
                if (parcel.readInt() == 0) null else IconType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<Instance?> = arrayOfNulls(size)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Instance> = InstanceCreator()
        }
    }

    enum class IconType { Splat, Fresh, CertifiedFresh }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Rating> = RatingCreator()
    }
}
