/*
 * Holds an optional fact icon and fact text that can be sent as kotlinx or Java serialized data or
 * in an Android Parcel, with CREATOR rebuilding instances through the private constructor.
 */
package com.selnelix.domain.node.entity.common

import android.os.Parcel
import android.os.Parcelable
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
data class Facts(
    val factIcon: String?,
    val factText: String?
) : Parcelable, java.io.Serializable {

    /**
     * Reads the two strings in the order writeToParcel writes them; swapping the order on either
     * side alone would swap icon and text.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(factIcon)
        parcel.writeString(factText)
    }

    override fun describeContents(): Int {
        return 0
    }

    @Instrumented
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Facts> = object : Parcelable.Creator<Facts> {
            override fun createFromParcel(parcel: Parcel): Facts {
                return Facts(parcel)
            }

            override fun newArray(size: Int): Array<Facts?> {
                return arrayOfNulls(size)
            }
        }
    }
}
