/*
 * Pairs each device form with platform and type strings; tablet and mobile share platform ANDROID.
 */
package com.sky.sps.client

enum class SpsDeviceForm(val platform: String, val type: String) {
    ANDROID_TABLET(platform = "ANDROID", type = "TABLET"),
    ANDROID_MOBILE(platform = "ANDROID", type = "MOBILE"),
    ANDROID_TV(platform = "ANDROIDTV", type = "TV")
}
