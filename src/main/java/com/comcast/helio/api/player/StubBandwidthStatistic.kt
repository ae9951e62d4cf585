package com.comcast.helio.api.player

/**
 * Satisfies the sealed strategy type where no real statistics exist; callers must never query its
 * values.
 */
class StubBandwidthStatistic : BandwidthStatisticStrategy {

    // Not available on this stub; always throws.
    fun maxSampleCount(): Int = throw NullPointerException()

    // Not available on this stub; always throws.
    fun percentile(): Double = throw NullPointerException()
}
