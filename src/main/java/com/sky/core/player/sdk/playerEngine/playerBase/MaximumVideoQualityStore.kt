/*
 * Holds the latest bitrate and resolution caps in two atomic references, so limitVideoQuality can
 * write them on one thread while the provider getters read them on another. Each write replaces
 * both values, and a null argument is stored as null.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.concurrent.atomic.AtomicReference
import quality.MaximumVideoQualityProvider
import quality.VideoResolution

/**
 * Stores a maximum video quality set by the bitrate or resolution, to be
 * read from the player later.
 */
@Instrumented
internal class MaximumVideoQualityStore : MaximumVideoQualitySelector, MaximumVideoQualityProvider {

    private val maximumBitrate = AtomicReference<Int?>(null)
    private val maximumResolution = AtomicReference<VideoResolution?>(null)

    override fun getMaximumBitrate(): Int? = maximumBitrate.get()

    override fun getMaximumResolution(): VideoResolution? = maximumResolution.get()

    override fun limitVideoQuality(maximumBitrate: Int?, maximumResolution: Pair<Int, Int>?) {
        this.maximumBitrate.set(maximumBitrate)
        // A pair such as (1920, 1080) becomes VideoResolution(1920, 1080). The two sets are
        // separate, so a reader may briefly see a new bitrate alongside the old resolution.
        this.maximumResolution.set(maximumResolution?.let { (width, height) -> VideoResolution(width, height) })
    }
}
