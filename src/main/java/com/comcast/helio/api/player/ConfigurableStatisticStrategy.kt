package com.comcast.helio.api.player

/**
 * Selected by type in ExtendedPlayerComponentFactory.createBandwidthStatistics, where a null
 * builder falls back to the no-argument statistic.
 */
class ConfigurableStatisticStrategy : BandwidthStatisticStrategy {
    fun configBuilder(): e5.g_2.b_2? {
        TODO()
    }
}
