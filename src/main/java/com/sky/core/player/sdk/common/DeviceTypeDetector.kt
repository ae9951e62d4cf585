package com.sky.core.player.sdk.common

import android.content.Context

internal interface DeviceTypeDetector {
    fun detectDeviceType(context: Context): DeviceType

    companion object {
        /**
         * A single process-wide instance, so device type detection is cached for every caller.
         */
        private var sharedDetector: DeviceTypeDetector = CachingDeviceTypeDetector(DeviceTypeDetector2())

        fun getDetector(): DeviceTypeDetector = sharedDetector
    }
}

fun Context.getDeviceType(): DeviceType = deviceType
