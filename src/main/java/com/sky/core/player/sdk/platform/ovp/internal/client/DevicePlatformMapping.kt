package com.sky.core.player.sdk.platform.ovp.internal.client

import ovp.playback.DeviceType

/**
 * Maps the SDK's [DeviceType] to the Android-specific [AndroidPlatformType].
 */
fun DeviceType.toAndroidPlatformType(): AndroidPlatformType = when (this) {
    // The when is exhaustive, so adding a DeviceType value requires adding a mapping here.
    DeviceType.MOBILE -> AndroidPlatformType.ANDROID_MOBILE
    DeviceType.TABLET -> AndroidPlatformType.ANDROID_TABLET
    DeviceType.TV -> AndroidPlatformType.ANDROID_TV
}
