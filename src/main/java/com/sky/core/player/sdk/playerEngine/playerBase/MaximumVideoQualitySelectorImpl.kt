/*
 * Keeps the latest maximum video bitrate and resolution passed to limitVideoQuality so they can be
 * read back later. Each value has its own AtomicReference, so a single read sees a whole value,
 * but the two values are not set together atomically.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import quality.VideoResolution

import java.util.concurrent.atomic.AtomicReference

internal class MaximumVideoQualitySelectorImpl : MaximumVideoQualitySelector {
    private val maximumBitrateRef = AtomicReference<Int?>(null)
    private val maximumResolutionRef = AtomicReference<VideoResolution?>(null)

    fun getMaximumVideoBitrate(): Int? {
        return maximumBitrateRef.get()
    }

    fun getMaximumVideoResolution(): VideoResolution? {
        return maximumResolutionRef.get()
    }

    override fun limitVideoQuality(
        maximumBitrate: Int?,
        maximumResolution: Pair<Int, Int>?
    ) {
        maximumBitrateRef.set(maximumBitrate)
        // The pair is read as (width, height), so Pair(1920, 1080) becomes width 1920 and height
        // 1080. A null pair stores null and replaces any earlier limit.
        maximumResolutionRef.set(
            maximumResolution?.let {
                VideoResolution(
                    width = it.first,
                    height = it.second
                )
            }
        )
    }
}
