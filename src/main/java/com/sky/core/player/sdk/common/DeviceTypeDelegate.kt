/*
 * Declares how a DeviceType is found; the replaceable shared default caches one
 * DeviceTypeDetector's result.
 */
package com.sky.core.player.sdk.common

import android.content.Context

interface DeviceTypeDelegate {
    fun getDeviceType(context: Context): DeviceType
    companion object {
        var current: DeviceTypeDelegate = DeviceTypeCache(DeviceTypeDetector())
    }
}
