/*
 * Bundles one network sample: per-call byte deltas and average bandwidth for total and process
 * traffic, plus the estimated bandwidth.
 */
package com.sky.core.player.sdk.debug.stats

internal data class NetworkData(
    val totalStats: NetworkStatsData,
    val totalBandwidth: NetworkBandwidth,
    val processStats: NetworkStatsData,
    val processBandwidth: NetworkBandwidth,
    val bandwidthBps: Long
) : Data()
