/*
 * Holds a rating source, optional fan and critic scores and optional tags, and moves them across
 * Android process or component boundaries as a Parcel; it is also marked for kotlinx and Java
 * serialization. writeToParcel and FanCriticRatingCreator must write and read the fields in the
 * same order.
 */
package com.selnelix.domain.node.entity.common

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import java.io.Serializable as JavaSerializable

@Serializable
data class FanCriticRating(
    val source: String?,
    val fanScore: Int?,
    val criticScore: Int?,
    val tags: List<String>?
) : Parcelable, JavaSerializable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(source)

            // Each nullable score is written as a presence flag, 0 for null, or 1 followed by the
            // value. This keeps a score of 0 distinct from a missing score; for example, fanScore
            // 7 writes 1 then 7.
            if (fanScore == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(fanScore)
            }

            if (criticScore == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(criticScore)
            }

            writeStringList(tags)
        }
    }

    class FanCriticRatingCreator : Parcelable.Creator<FanCriticRating> {

        /**
         * Arguments are evaluated left to right, so each flag read decides whether the next int is
         * consumed. Reordering these expressions would shift every later read.
         */
        override fun createFromParcel(parcel: Parcel) = FanCriticRating(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.createStringArrayList()
        )

        override fun newArray(size: Int): Array<FanCriticRating?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FanCriticRating> = FanCriticRatingCreator()

        private const val serialVersionUID = 1234567L
    }
}
