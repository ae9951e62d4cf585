/*
 * Selects the sliding weighted average statistic; a null configBuilder result means its default
 * constructor.
 */
package com.comcast.helio.api.player

class ConfigurableStatisticStrategy : BandwidthStatisticStrategy {
    fun configBuilder(): androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction? {
        TODO()
    }
}
