package com.sky.core.player.sdk.util

import android.os.Parcelable
import kotlin.reflect.KClass

/**
 * Codec for marshalling and unmarshalling Parcelable objects to and from byte arrays.
 *
 * This interface provides methods to convert [Parcelable] objects into [ByteArray] and to reconstruct
 * [Parcelable] objects from byte arrays.
 */
interface ParcelCodec {
    /**
     * Unmarshalls a [ByteArray] into a [Parcelable] object of type [T].
     *
     * @param input The [ByteArray] containing the Parcelable data.
     * @param kClass The [KClass] of the Parcelable type to unmarshall into.
     * @return An instance of type [T].
     * @throws InstantiationException If the Parcelable could not be unmarshalled.
     */
    fun <T : Parcelable> unmarshall(input: ByteArray, kClass: KClass<T>): T

    /**
     * Marshalls a [Parcelable] object into a [ByteArray].
     *
     * @param data The [Parcelable] object to marshall.
     * @return The resulting [ByteArray].
     */
    fun marshall(data: Parcelable): ByteArray
}
