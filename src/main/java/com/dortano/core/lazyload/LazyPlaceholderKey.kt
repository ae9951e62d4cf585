/*
 * Wraps a list index as an item key that Android can store in a Parcel; keyProvider uses it when
 * no key function is given.
 */
package com.dortano.core.lazyload

import android.os.Parcel
import android.os.Parcelable

internal data class LazyPlaceholderKey(private val index: Int) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LazyPlaceholderKey> {
        override fun createFromParcel(parcel: Parcel): LazyPlaceholderKey {
            // Reads back the one int that writeToParcel wrote.
            return LazyPlaceholderKey(parcel.readInt())
        }

        override fun newArray(size: Int): Array<LazyPlaceholderKey?> {
            return arrayOfNulls(size)
        }
    }
}
