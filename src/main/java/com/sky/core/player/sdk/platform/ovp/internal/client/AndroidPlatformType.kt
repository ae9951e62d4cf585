/*
 * Pairs each Android device kind with its platform and type strings; tablet and mobile share
 * "ANDROID".
 */
package com.sky.core.player.sdk.platform.ovp.internal.client

enum class AndroidPlatformType(val platform: String, val type: String) {
    ANDROID_TABLET(platform = "ANDROID", type = "TABLET"),
    ANDROID_MOBILE(platform = "ANDROID", type = "MOBILE"),
    ANDROID_TV(platform = "ANDROIDTV", type = "TV")
}
