/*
 * Selects the exponential weighted average statistic, with scalarValue as its smoothing factor.
 */
package com.comcast.helio.api.player

class ScalarStatisticStrategy : BandwidthStatisticStrategy {
    fun scalarValue(): Double {
        TODO()
    }
}
