package com.sky.core.player.sdk.common

/**
 * Represents the different color spaces
 * @param value The corresponding String representation
 * @param priority The priority of this color space relative to the others
 */
enum class SupportedColorSpace(val priority: Int, val value: String) {
    /**
     * HDR_10 and HLG share priority 2, so ordering by priority alone cannot tell them apart.
     */
    DOLBY_VISION(1, "DOLBYVISION"), HDR_10(2, "HDR10"), SDR(3, "SDR"), HLG(2, "HLG");

    /**
     * Exhaustive when means adding a constant fails to compile until it is classified here.
     */
    val isHighDynamicRange: Boolean by lazy {
        when (this) {
            SDR -> false
            DOLBY_VISION, HDR_10, HLG -> true
        }
    }
}
