/*
 * Caches the first DeviceType the wrapped detector returns, and later calls reuse it whatever
 * context they pass.
 */
package com.sky.core.player.sdk.common

import android.content.Context

internal class DeviceTypeCache(private val deviceTypeDetector: DeviceTypeDelegate) : DeviceTypeDelegate {
    @Volatile private var deviceType: DeviceType? = null

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun getDeviceType(context: Context): DeviceType {
        return deviceType ?: synchronized(this as Object) {
            // The value is checked again under the lock, so threads that race past the first read
            // still run the detector only once.
            deviceType ?: deviceTypeDetector.getDeviceType(context).also { deviceType = it }
        }
    }
}
