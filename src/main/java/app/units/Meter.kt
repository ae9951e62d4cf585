package app.units

import androidx.xr.scenecore.impl.extensions.XrExtensionsProvider
import com.android.extensions.xr.XrExtensions

/**
 * An inline value class that represents a measurement in meters.
 *
 * @property value The value in meters
 */
@JvmInline
value class Meter(val value: Float) : Comparable<Meter> {

    /**
     * Uses Float.compareTo, which orders NaN above Infinity and treats -0f as less than 0f.
     */
    override fun compareTo(other: Meter): Int = value.compareTo(other.value)

    companion object {
        /**
         * Converts an integer value to a Meter.
         */
        val Int.meters: Meter
            get() = Meter(this.toFloat())

        /**
         * @see Float.Companion.POSITIVE_INFINITY
         */
        val Infinity = Meter(Float.Companion.POSITIVE_INFINITY)

        /**
         * @see Float.Companion.NaN
         */
        val NaN = Meter(Float.Companion.NaN)

        /**
         * Returns the number of pixels per meter that the screen on this device has.
         */
        val defaultPixelsPerMeter: Float
            get() = xrExtensions?.config?.defaultPixelsPerMeter(1f) ?: 1151.856f

        /**
         * Provides a safe way to access XR extensions, returning null if they're unavailable.
         *
         * @see XrExtensionsProvider.getXrExtensions
         */
        private val xrExtensions: XrExtensions?
            get() = XrExtensionsProvider.getXrExtensions()
    }
}
