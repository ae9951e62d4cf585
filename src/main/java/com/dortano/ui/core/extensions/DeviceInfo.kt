package com.dortano.ui.core.extensions

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration

/**
 * What the current screen is, read from the resources' configuration: a tablet needs a large
 * screen layout and a smallest width of at least 600 dp; anything else is a phone (mobile).
 */
data class DeviceInfo(@get:JvmName("isTabletValue") val isTablet: Boolean) {
    val isTabletDevice: Boolean get() = isTablet

    fun isTablet(): Boolean = isTablet

    fun isPhone(): Boolean = !isTablet

    fun isMobile(): Boolean = !isTablet

    fun isMobileDevice(): Boolean = !isTablet
}

private const val MIN_TABLET_SMALLEST_WIDTH_DP = 600

fun Context.getDeviceInfo(): DeviceInfo {
    val configuration = resources.configuration
    val screenLayoutSize = configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    return DeviceInfo(
        isTablet = screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE &&
            configuration.smallestScreenWidthDp >= MIN_TABLET_SMALLEST_WIDTH_DP,
    )
}

fun isTablet(deviceInfo: DeviceInfo): Boolean = deviceInfo.isTablet

fun isMobile(deviceInfo: DeviceInfo): Boolean = deviceInfo.isMobile()

/** The same reading as [getDeviceInfo], under the names and forms its callers use. */
fun Context.getDeviceType(): DeviceInfo = getDeviceInfo()

@JvmName("getDeviceTypeOf")
fun getDeviceType(context: Context): DeviceInfo = context.getDeviceInfo()

fun Context.deviceType(): DeviceInfo = getDeviceInfo()

@JvmName("deviceTypeOf")
fun deviceType(context: Context): DeviceInfo = context.getDeviceInfo()

val Context.deviceType: DeviceInfo
    @JvmName("deviceTypeProperty") get() = getDeviceInfo()

/** Whether this is a TV (the leanback feature), where the legacy profile views skip press scaling. */
val Context.isTv: Boolean
    get() = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
