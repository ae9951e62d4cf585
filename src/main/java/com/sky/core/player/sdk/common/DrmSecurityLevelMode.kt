package com.sky.core.player.sdk.common

/**
 * Describes the different operational behaviours available for the DRM security level.
 *
 * [INTERNAL_ALLOWLIST] Internal allowlist based on device details
 * [USE_MAX_DEVICE_LEVEL] Always use the maximum possible security level supported by the device
 * [FORCE_SW_DECODING] Use SW decoding
 */
enum class DrmSecurityLevelMode {
    /**
     * The order of these constants sets their ordinal values.
     */
    INTERNAL_ALLOWLIST,
    USE_MAX_DEVICE_LEVEL,
    FORCE_SW_DECODING
}
