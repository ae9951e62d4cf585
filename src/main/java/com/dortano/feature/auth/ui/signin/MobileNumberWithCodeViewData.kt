/*
 * Holds a mobile number with its country code and implements Parcelable by hand, writing and
 * reading the two strings in the same order.
 */
package com.dortano.feature.auth.ui.signin

import android.os.Parcel
import android.os.Parcelable

data class MobileNumberWithCodeViewData(
    val countryCode: String,
    val mobileNumber: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (countryCode, then mobileNumber) must match the read order in
     * createFromParcel, or the two fields swap.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(countryCode)
        dest.writeString(mobileNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MobileNumberWithCodeViewData> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<MobileNumberWithCodeViewData> {
        override fun createFromParcel(parcel: Parcel): MobileNumberWithCodeViewData {
            return MobileNumberWithCodeViewData(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MobileNumberWithCodeViewData?> {
            return arrayOfNulls(size)
        }
    }
}
