package com.sky.core.player.sdk.util

import android.os.Parcelable
import com.sky.core.player.sdk.common.downloads.DownloadItemData
import kotlin.reflect.KClass

interface ParcelableMarshaller {
    /**
     * Turns download data into bytes. unmarshal rebuilds a Parcelable of clazz from them.
     */
    fun marshal(parcelable: DownloadItemData): ByteArray

    fun unmarshal(byteArray: ByteArray, clazz: KClass<*>): Parcelable
}
