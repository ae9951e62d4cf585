/*
 * Health sample from SignalStrengthCollector with link bandwidth estimates and a signal level.
 */
package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class SignalData(
    val downstreamBps: Long,
    val upstreamBps: Long,
    val signalStrength: Int
) : HealthData()
