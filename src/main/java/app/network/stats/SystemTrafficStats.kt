/*
 * Implements TrafficStatsProvider with android.net.TrafficStats, giving device-wide totals and the
 * counters for this process's UID. Values pass through unchanged, including
 * TrafficStats.UNSUPPORTED when a counter is unavailable.
 */
package app.network.stats

import android.net.TrafficStats
import android.os.Process

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class SystemTrafficStats : TrafficStatsProvider {
    override fun getTotalTxBytes() = TrafficStats.getTotalTxBytes()

    override fun getTotalRxBytes() = TrafficStats.getTotalRxBytes()

    override fun getUidTxBytes() = TrafficStats.getUidTxBytes(Process.myUid())

    override fun getUidRxBytes() = TrafficStats.getUidRxBytes(Process.myUid())
}
