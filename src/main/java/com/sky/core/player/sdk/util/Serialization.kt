/*
 * Converts a Parcelable to bytes and back through a pooled Parcel, reading with the target class's
 * own class loader.
 */
package com.sky.core.player.sdk.util

import android.os.Parcel
import android.os.Parcelable

fun <T : Parcelable> T.marshall() = with(Parcel.obtain()) {
    writeParcelable(this@marshall, 0)
    val byteArray = marshall()
    recycle()
    byteArray
}

fun <T : Parcelable> Class<T>.unmarshall(byteArray: ByteArray) = with(Parcel.obtain()) {
    try {
        unmarshall(byteArray, 0, byteArray.size)
        // Rewind, because unmarshall leaves the read position at the end of the data.
        setDataPosition(0)
        readParcelable<T>(classLoader) ?: throw InstantiationException("Unable to expand $name")
    } finally {
        recycle()
    }
}
