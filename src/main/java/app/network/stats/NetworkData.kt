/*
 * Snapshot from NetworkDataCollector holding traffic deltas and running totals, device-wide and
 * per process, plus the bandwidth estimate.
 */
package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class NetworkData(
    val totalStats: NetworkTraffic,
    val totalBandwidth: NetworkBandwidth,
    val processStats: NetworkTraffic,
    val processBandwidth: NetworkBandwidth,
    val bandwidthBps: Long
) : HealthData()
