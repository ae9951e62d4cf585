/*
 * Converts playout color spaces into the SDK's HDR formats. Any color space without a match is
 * dropped. Plain Dolby Vision is added when only Dolby Vision 8.1 appears.
 */
package com.sky.core.player.sdk.sessionController

import app.playout.VideoColorSpace
import com.sky.core.player.sdk.common.HdrFormat

private fun mapDynamicRange(videoColorSpace: VideoColorSpace?): HdrFormat? {
    return when (videoColorSpace) {
        VideoColorSpace.DolbyVision81 -> HdrFormat.DOLBY_VISION_8_1
        VideoColorSpace.DolbyVision -> HdrFormat.DOLBY_VISION
        VideoColorSpace.HDR10 -> HdrFormat.HDR_10
        VideoColorSpace.SDR -> HdrFormat.SDR
        VideoColorSpace.HLG -> HdrFormat.HLG
        else -> null
    }
}

fun List<VideoColorSpace>.mapDynamicRanges(): List<HdrFormat> {
    // Input order is kept and duplicates stay; for example, [SDR, DolbyVision81] becomes [SDR,
    // DOLBY_VISION_8_1, DOLBY_VISION] after the check below.
    val dynamicRanges = mapNotNull { mapDynamicRange(it) }
    // DOLBY_VISION is added whenever DOLBY_VISION_8_1 is present without it
    return if (dynamicRanges.contains(HdrFormat.DOLBY_VISION_8_1)
        && !dynamicRanges.contains(HdrFormat.DOLBY_VISION)
    ) {
        dynamicRanges + HdrFormat.DOLBY_VISION
    } else {
        dynamicRanges
    }
}
