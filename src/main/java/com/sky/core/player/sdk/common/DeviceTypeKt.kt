/*
 * Context shortcuts that run the detector again on each read; nothing is cached.
 */
package com.sky.core.player.sdk.common

import android.content.Context

val Context.deviceType get() = DeviceTypeDetector.getDetector().detectDeviceType(this)

val Context.isFireTV get() = deviceType == DeviceType.FireTV
