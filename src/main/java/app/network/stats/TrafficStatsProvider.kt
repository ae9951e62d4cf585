/*
 * Source of cumulative transmit and receive byte counters, device-wide and per UID.
 */
package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface TrafficStatsProvider {
    fun getTotalTxBytes(): Long
    fun getTotalRxBytes(): Long
    fun getUidTxBytes(): Long
    fun getUidRxBytes(): Long
}
