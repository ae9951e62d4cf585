/*
 * Wraps a detector and caches its first result with double-checked locking on a volatile field;
 * later calls ignore their context and return that value.
 */
package com.sky.core.player.sdk.common

import android.content.Context

internal class CachingDeviceTypeDetector(private val detector: DeviceTypeDetector) :
    DeviceTypeDetector {
    @Volatile
    private var cachedType: DeviceType? = null

    override fun detectDeviceType(context: Context): DeviceType =
        cachedType ?: synchronized(this) {
            cachedType ?: detector.detectDeviceType(context).also { cachedType = it }
        }
}
