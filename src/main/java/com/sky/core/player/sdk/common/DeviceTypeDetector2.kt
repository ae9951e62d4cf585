/*
 * Picks one DeviceType for the running device from system feature flags and a boolean resource.
 * The checks run in a fixed order, and the first that holds wins.
 */
package com.sky.core.player.sdk.common

import android.content.Context
import android.content.pm.PackageManager

internal class DeviceTypeDetector2 : DeviceTypeDetector {

    override fun detectDeviceType(context: Context): DeviceType {
        // The order matters because a Fire TV device may also report leanback. Checking Fire TV
        // first keeps it from being classed as AndroidTV; a device with neither feature falls to
        // Tablet or Mobile.
        return when {
            hasFireTvFeature(context) -> DeviceType.FireTV
            hasLeanbackFeature(context) -> DeviceType.AndroidTV
            isTablet(context) -> DeviceType.Tablet
            else -> DeviceType.Mobile
        }
    }

    private fun hasLeanbackFeature(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    internal fun hasFireTvFeature(context: Context): Boolean {
        return context.packageManager.hasSystemFeature("amazon.hardware.fire_tv")
    }

    private fun isTablet(context: Context): Boolean {
        // The boolean comes from a resource, so its value can differ by device configuration
        // through Android's resource qualifiers.
        return context.resources.getBoolean(CommonResIds.defaultRes)
    }

    companion object

}
