/*
 * Names the string keys for offline download data: DRM security level, license URL, DRM type,
 * stream URL, stream keys and progress.
 */
package com.sky.core.player.sdk.downloads

object OfflineKeys {
    const val keyDrmSecurityLevelType = "drm-security-level-type"
    const val keyDrmLicenseUrl = "key-drm-license-url"
    const val keyDrmType = "drm-type"
    const val keyStreamUrl = "streamUrl"
    const val keyStreamKeys = "stream-keys"
    const val keyProgressPercentage = "progressPercentage"
}
