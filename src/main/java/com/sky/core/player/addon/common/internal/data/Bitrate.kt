/*
 * Converts bitrates between bits and kilobits per second with a factor of 1000.
 */
package com.sky.core.player.addon.common.internal.data

import com.sky.core.player.addon.common.InternalCoreAddonApi

@InternalCoreAddonApi
class Bitrate {
    companion object {
        private const val KBPS_FACTOR = 1000

        /**
         * Integer division truncates, so 1999 bps gives 1 kbps.
         */
        fun bpsToKbps(bitrate: Int) = bitrate / KBPS_FACTOR
        fun kbpsToBps(bitrate: Int) = bitrate * KBPS_FACTOR
        /**
         * Narrows the Long to Int and then multiplies, so 5L gives 5000.
         */
        fun kbpsToBps(bitrate: Long) = kbpsToBps(bitrate.toInt())
    }
}
