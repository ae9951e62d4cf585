/*
 * Device and app CPU usage percentages; an app usage of -1 means unreadable.
 */
package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class CpuData(
  val deviceUsage: Float,
  val appUsage: Float,
) : HealthData()
