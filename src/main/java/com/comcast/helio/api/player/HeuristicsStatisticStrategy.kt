/*
 * Heuristics statistic options; defaults are no small samples and a maximum weight of 2000.
 */
package com.comcast.helio.api.player

data class HeuristicsStatisticStrategy(

        val useSmallSamplesOverTime: Boolean = false,

        val slidingWindowMaxWeight: Int = 2000,

) : BandwidthStatisticStrategy
