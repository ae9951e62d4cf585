/*
 * Classifies the running device, checking Fire TV before the television UI mode so a Fire TV
 * device reports FireTV rather than AndroidTV.
 */
package com.sky.core.player.sdk.common

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration


fun Context.currentDeviceType(): DeviceType {
    return when {
        isFireTV() -> DeviceType.FireTV
        isAndroidTv() -> DeviceType.AndroidTV
        else -> DeviceType.Mobile
    }
}

fun Context.isAndroidTv(): Boolean {
    val uiModeManager: UiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    // Any mode other than television makes currentDeviceType fall back to Mobile.
    return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}

fun Context.isFireTV(): Boolean {
    return DeviceTypeDetector2().hasFireTvFeature(this)
}
