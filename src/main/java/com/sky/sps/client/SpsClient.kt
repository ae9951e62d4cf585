/*
 * Enumerates the client variants, each with a fixed appId string, listing production and stage
 * entries side by side.
 */
package com.sky.sps.client

enum class SpsClient(val appId: String) {
    SKYQ(appId = "SKYGO-ANDROID-v2"),
    SPORTS(appId = "SKYSPORTS-ANDROID-v1"),
    SKY_SPORT_GLOBAL(appId = "ANDROID-SKYSPORTS-v1"),
    SKYKIDS(appId = "SKYKIDS-ANDROID-v1"),
    NOWTV(appId = "IE-NOWTV-ANDROID-v1"),
    NBCU(appId = "NBCU-ANDROID-v3"),
    SKYSHOWTIME(appId = "SKYSHOWTIME-ANDROID-v1"),
    SHOWMAX(appId = "SHOWMAX-ANDROID-v1"),
    /**
     * appId values repeat across constants, as with NBCU and NOWOTT, so an appId cannot be mapped
     * back to one constant.
     */
    NOWOTT(appId = "NBCU-ANDROID-v3"),
    SKYSPORTSBOXOFFICE(appId = "SBOSPORTS-ANDROID-V1"),
    NBCU_STAGE(appId = "NBCU-ANDROID-v1"),
    SKYSHOWTIME_STAGE(appId = "NBCU-ANDROID-v1"),
    SHOWMAX_STAGE(appId = "NBCU-ANDROID-v1"),
    NOWOTT_STAGE(appId = "NOWOTT-ANDROID-v1"),
    SKY_SPORT_GLOBAL_STAGE(appId = "ANDROID-SKYSPORTS-v1"),
    STAGE(appId = "test"),
    SKYQ_STAGE(appId = "SKYGO-ANDROID-v1")
}
