package com.sky.core.player.sdk.common

import kotlinx.serialization.Serializable

/**
 * Device features that the capability lists (bundled, cached or remote) allow or deny per device.
 * In JSON each is written as its short key (see DeviceCapabilityTypeSerializer).
 */
@Serializable(with = DeviceCapabilityTypeSerializer::class)
enum class DeviceCapabilityType {
    UHD,
    DOLBY_VISION_8_1,
    VIDEO_60FPS,
    EAC3,
    TUNNELING,
    AUDIO_VIDEO_OPTIMIZATIONS,
    VELLETIX_LIVE
}
