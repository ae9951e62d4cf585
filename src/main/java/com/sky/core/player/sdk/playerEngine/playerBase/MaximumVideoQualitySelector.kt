package com.sky.core.player.sdk.playerEngine.playerBase

/**
 * An abstraction which is used to limit video quality.
 */
interface MaximumVideoQualitySelector {

    /**
     * Limit video quality by specifying the maximum bitrate and maximum resolution.
     *
     * @param maximumResolution Pair of maximum video resolution
     * @param maximumBitrate Maximum video bitrate
     */
    fun limitVideoQuality(
        maximumBitrate: Int?,
        maximumResolution: Pair<Int, Int>?,
    )
}
