package com.sky.core.player.sdk.util

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import kotlin.reflect.KClass

class ParcelCodecImpl : ParcelCodec {
    /**
     * Unmarshalls a byte array into a [Parcelable] object of type [T], given its [KClass].
     *
     * @param input The byte array containing the marshalled [Parcelable].
     * @param kClass The [KClass] of the [Parcelable] to unmarshall.
     * @return The unmarshalled [Parcelable] object of type [T].
     * @throws InstantiationException If the object cannot be instantiated from the given bytes.
     */
    override fun <T : Parcelable> unmarshall(input: ByteArray, kClass: KClass<T>): T {
        // Parcels come from a pool and must be recycled, which the finally block does even if
        // reading fails.
        val parcel = Parcel.obtain()

        try {
            parcel.unmarshall(input, 0, input.size)
            // unmarshall leaves the position at the end of the data, so it must be reset before
            // reading.
            parcel.setDataPosition(0)

            val javaClass = kClass.java

            // From Tiramisu, the typed readParcelable overload is used; older versions fall back
            // to the class-loader-only overload.
            val instance =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(javaClass.classLoader, javaClass)
                } else {
                    parcel.readParcelable<T>(javaClass.classLoader)
                }

            // A null read becomes InstantiationException, as the interface documents.
            return instance
                ?: throw InstantiationException("Unable to unmarshall $kClass")
        } finally {
            parcel.recycle()
        }
    }

    /**
     * Marshalls a [Parcelable] object into a byte array.
     *
     * @param data The [Parcelable] object to marshall.
     * @return The marshalled byte array.
     */
    override fun marshall(data: Parcelable): ByteArray =
        with(Parcel.obtain()) {
            try {
                // Writes the class name along with the data, so unmarshall can rebuild the object
                // with readParcelable.
                writeParcelable(data, 0)

                marshall()
            } finally {
                recycle()
            }
        }
}
