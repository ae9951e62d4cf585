/*
 * Turns four cumulative byte counters, device-wide and for this app's UID, into a NetworkData
 * snapshot on each collect call. Two baselines are kept in mutable fields: the previous sample
 * gives per-call deltas, and the first sample gives running totals paired with whole elapsed
 * seconds. The bandwidth estimate arrives separately through onBandwidthEstimateChanged and is
 * copied into every snapshot.
 */
package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.debug.VideoDebugListener

@Instrumented
class NetworkDataCollector(
    private val trafficStatsProvider: TrafficStatsProvider = SystemTrafficStats()
) : HealthCollector<NetworkData>, VideoDebugListener {

    override fun key() = "net"

    // Byte counters seen at the previous sample
    private var lastTotalRxBytes = 0L
    private var lastTotalTxBytes = 0L
    private var lastUidRxBytes = 0L
    private var lastUidTxBytes = 0L

    private var startTimeNanos = 0L

    private var sampleCount = 0

    // Byte counters seen at the first sample
    private var initialTotalRxBytes = 0L
    private var initialTotalTxBytes = 0L
    private var initialUidRxBytes = 0L
    private var initialUidTxBytes = 0L

    /**
     * Stays -1 until the first estimate arrives; collect reports whatever value is current.
     */
    private var bandwidthBps = -1L

    override fun onBandwidthEstimateChanged(bandwidthBps: Long) {
        this.bandwidthBps = bandwidthBps
    }

    override suspend fun collect(): NetworkData {

        sampleCount++

        val totalRxBytes = trafficStatsProvider.getTotalRxBytes()
        val totalTxBytes = trafficStatsProvider.getTotalTxBytes()
        val processRxBytes = trafficStatsProvider.getUidRxBytes()
        val processTxBytes = trafficStatsProvider.getUidTxBytes()

        // Runs only on the first call and fixes the start time and the baselines that the running
        // totals subtract.
        if (startTimeNanos == 0L) {
            startTimeNanos = System.nanoTime()

            initialTotalRxBytes = totalRxBytes
            initialTotalTxBytes = totalTxBytes
            initialUidRxBytes = processRxBytes
            initialUidTxBytes = processTxBytes
        }

        // On the first call the previous counters are taken from this sample, so the first delta
        // is 0 rather than the whole counter value.
        if (sampleCount == 1) {
            lastTotalRxBytes = totalRxBytes
            lastTotalTxBytes = totalTxBytes
            lastUidRxBytes = processRxBytes
            lastUidTxBytes = processTxBytes
        }

        // Bytes since the previous collect; for example, rx of 4,000 last time and 6,500 now gives
        // 2,500.
        val totalDelta = NetworkTraffic(totalRxBytes - lastTotalRxBytes, totalTxBytes - lastTotalTxBytes)
        val processDelta = NetworkTraffic(processRxBytes - lastUidRxBytes, processTxBytes - lastUidTxBytes)

        // Whole seconds since the first sample; integer division truncates, so 2.9 s gives 2.
        val elapsedSeconds = if (sampleCount > 0) {
            (System.nanoTime() - startTimeNanos) / 1_000_000_000
        } else {
            0L
        }


        // Holds bytes moved since the first sample next to the elapsed seconds; for example, a
        // baseline of 1,000 and a reading of 11,000 after 4 s give 10,000 and 4.
        val totalBadging = NetworkBandwidth(
            rxBps = totalRxBytes - initialTotalRxBytes,
            txBps = totalTxBytes - initialTotalTxBytes,
            time = elapsedSeconds
        )

        val processBadging = NetworkBandwidth(
            rxBps = processRxBytes - initialUidRxBytes,
            txBps = processTxBytes - initialUidTxBytes,
            time = elapsedSeconds
        )


        // Must follow the delta calculation, because the next call measures from these readings.
        lastTotalRxBytes = totalRxBytes
        lastTotalTxBytes = totalTxBytes
        lastUidRxBytes = processRxBytes
        lastUidTxBytes = processTxBytes

        return NetworkData(
            totalStats = totalDelta,
            totalBandwidth = totalBadging,
            processStats = processDelta,
            processBandwidth = processBadging,
            bandwidthBps = bandwidthBps
        )
    }
}
