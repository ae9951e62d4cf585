/*
 * Turns a DownloadItemData into bytes through an Android Parcel, and rebuilds a Parcelable of a
 * requested class from such bytes. Each call takes its own pooled Parcel and recycles it in a
 * finally block, so no Parcel is kept past the call.
 */
package com.sky.core.player.sdk.util

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.sky.core.player.sdk.common.downloads.DownloadItemData
import kotlin.jvm.java
import kotlin.reflect.KClass

class ParcelableMarshallerImpl : ParcelableMarshaller {

    override fun unmarshal(bytes: ByteArray, kClass: KClass<*>): Parcelable = Parcel.obtain().run {
        try {
            unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the read position at the end of the data, so it is rewound before
            // reading.
            setDataPosition(0)
            val clazz = kClass.java
            // Android 13 and later also take the expected class. A null result from either branch
            // becomes an InstantiationException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                readParcelable(clazz.classLoader, clazz) as Parcelable?
            } else {
                readParcelable<Parcelable>(clazz.classLoader)
            } ?: throw InstantiationException("Unable to unmarshall $kClass")
        } finally {
            recycle()
        }
    }

    override fun marshal(data: DownloadItemData): ByteArray = Parcel.obtain().run {
        try {
            writeParcelable(data, 0)
            marshall()
        } finally {
            recycle()
        }
    }
}
