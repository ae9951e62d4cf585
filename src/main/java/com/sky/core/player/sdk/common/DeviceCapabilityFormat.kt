package com.sky.core.player.sdk.common

/**
 * Enum for device capability format versions
 */
enum class DeviceCapabilityFormat {
    V1, // Original deviceCapabilities format
    V2, // Structured format with metadata and features
    /**
     * Returned both for unrecognised keys and for input that fails to parse.
     */
    UNKNOWN, // Format couldn't be determined
}
