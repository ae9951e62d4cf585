/*
 * Carries a badge's message text, optional formatted text, value and optional template. It can
 * travel as kotlinx or Java serialized data or through an Android Parcel. For parcels,
 * writeToParcel and the private constructor, reached via CREATOR, must use the same field order.
 */
package com.selnelix.domain.node.entity.common

import android.os.Parcel
import android.os.Parcelable
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.isNotNullOrEmpty
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
data class BadgingTuneInBadging(
    val message: String?,
    val formattedMessage: String? = null,
    val value: String?,
    val template: TuneInTemplate?
) : Parcelable, java.io.Serializable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            // valueOf throws IllegalArgumentException if the parceled name matches no constant.
            TuneInTemplate.valueOf(parcel.readString()!!)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(formattedMessage)
        parcel.writeString(value)
        // A leading flag tells whether a template name follows
        template?.let { uTemplate ->
            parcel.writeInt(1)
            parcel.writeString(uTemplate.name)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun hasFormattedMessage() = formattedMessage.isNotNullOrEmpty()

    @Instrumented
    enum class TuneInTemplate {
        DEFAULT,
        EXCLUSIVE;

        @Instrumented
        companion object {
            /**
             * Returns null rather than throwing for an unknown name; matching is exact and
             * case-sensitive, so "default" yields null.
             */
            fun fromName(value: String) = entries.firstOrNull { it.name == value }
        }
    }

    @Instrumented
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BadgingTuneInBadging> = object : Parcelable.Creator<BadgingTuneInBadging> {
            override fun createFromParcel(parcel: Parcel): BadgingTuneInBadging {
                return BadgingTuneInBadging(parcel)
            }

            override fun newArray(size: Int): Array<BadgingTuneInBadging?> {
                return arrayOfNulls(size)
            }
        }
    }
}
