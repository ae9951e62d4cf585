/*
 * Enumerates platforms, each carrying a string form whose casing varies by entry, as in
 * "samsungTV", "tvOS" and "ps4".
 */
package com.sky.core.player.sdk.addon.videoAdsConfiguration.data

public enum class Platform(public val platform: String) {
    OTT("ott"),
    ROKU("roku"),
    FIRETV("firetv"),
    CHROMECAST("chromecast"),
    SAMSUNGTV("samsungTV"),
    TVOS("tvOS"),
    WINDOWS10("windows10"),
    ANDROIDTV("androidtv"),
    IOS("ios"),
    ANDROID("android"),
    WINDOWS("windows"),
    DESKTOP("desktop"),
    PS4("ps4"),
    X1("x1"),
}
