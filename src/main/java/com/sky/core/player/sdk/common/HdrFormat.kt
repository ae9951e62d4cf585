/*
 * Lists HDR and SDR output formats, each with a numeric priority, and whether the format counts as
 * high dynamic range.
 */
package com.sky.core.player.sdk.common

enum class HdrFormat(val priority: Int, private val value: String) {
    DOLBY_VISION_8_1(0, "DOLBYVISION8.1"),
    DOLBY_VISION(1, "DOLBYVISION"),
    HDR_10(2, "HDR10"),
    SDR(3, "SDR"),
    /**
     * HLG has the same priority, 2, as HDR_10, so priority alone does not order those two.
     */
    HLG(2, "HLG");

    val isHighDynamicRange: Boolean by lazy {
        when (this) {
            DOLBY_VISION, DOLBY_VISION_8_1, HDR_10, HLG -> true
            SDR -> false
        }
    }
}
