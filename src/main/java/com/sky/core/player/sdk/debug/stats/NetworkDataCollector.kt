/*
 * Reads cumulative receive and send byte counters from trafficStatsProvider on each collect call.
 * It reports two views: the change since the previous call and an average rate since the first
 * call. The first call records the start time and baseline counters. It also passes through the
 * last estimated bandwidth set by onEstimatedBandwidthChanged.
 */
package com.sky.core.player.sdk.debug.stats

import app.network.stats.TrafficStatsProvider

internal class NetworkDataCollector(
    private val trafficStatsProvider: TrafficStatsProvider = ProdTrafficStatsProvider()
) : DataCollector<NetworkData> {

    private var prevTotalRx: Long = 0
    private var prevTotalTx: Long = 0
    private var prevProcessRx: Long = 0
    private var prevProcessTx: Long = 0

    private var samples: Int = 0

    internal var startTime: Long = 0L
    private var firstTotalRx: Long = 0
    private var firstTotalTx: Long = 0
    private var firstProcessRx: Long = 0
    private var firstProcessTx: Long = 0

    override suspend fun collect(): NetworkData {
        samples++

        val totalRx = trafficStatsProvider.getTotalRxBytes()
        val totalTx = trafficStatsProvider.getTotalTxBytes()
        val processRx = trafficStatsProvider.getUidRxBytes()
        val processTx = trafficStatsProvider.getUidTxBytes()

        // A startTime of 0 means no baseline exists yet, so this call fixes the reference point
        // for the averages; setting it back to 0 starts a new averaging window.
        if (startTime == 0.toLong()) {
            // first sample
            startTime = System.nanoTime()
            firstTotalRx = totalRx
            firstTotalTx = totalTx
            firstProcessRx = processRx
            firstProcessTx = processTx
        }
        // A previous value of 0 is replaced by the current reading, so the first call reports a
        // delta of 0 instead of the whole counter.
        if (prevTotalRx == 0L) {
            prevTotalRx = totalRx
        }
        if (prevTotalTx == 0L) {
            prevTotalTx = totalTx
        }
        if (prevProcessRx == 0L) {
            prevProcessRx = processRx
        }
        if (prevProcessTx == 0L) {
            prevProcessTx = processTx
        }

        val totalStatsDelta = NetworkStatsData(
            totalRx - prevTotalRx,
            totalTx - prevTotalTx,
        )
        val processStatsDelta = NetworkStatsData(
            processRx - prevProcessRx,
            processTx - prevProcessTx,
        )
        // Elapsed time is truncated to whole seconds, so during the first second it is 0 and the
        // averages come out as -1; 2.7 s gives 2.
        val time: Long = if (samples > 0) {
            (System.nanoTime() - startTime) / 1_000_000_000.toLong()
        } else {
            0
        }
        val totalBwAvg = NetworkBandwidth(
            totalRx - firstTotalRx,
            totalTx - firstTotalTx,
            time
        )
        val processBwAvg = NetworkBandwidth(
            processRx - firstProcessRx,
            processTx - firstProcessTx,
            time
        )

        prevTotalRx = totalRx
        prevTotalTx = totalTx
        prevProcessRx = processRx
        prevProcessTx = processTx

        return NetworkData(
            totalStatsDelta,
            totalBwAvg,
            processStatsDelta,
            processBwAvg,
            estimatedBandwidthBps,
        )
    }

    /**
     * Stays -1 until onEstimatedBandwidthChanged is first called.
     */
    private var estimatedBandwidthBps: Long = -1
    override fun onEstimatedBandwidthChanged(bandwidthBps: Long) {
        estimatedBandwidthBps = bandwidthBps
    }

    override fun tag(): String = TAG

    private companion object {
        const val TAG = "net"

        private const val MIN_BANDWIDTH_SAMPLES = 0
    }

}
