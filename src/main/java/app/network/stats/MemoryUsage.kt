/*
 * Total and used memory amounts; usedPercent gives 25 for 512 used of 2048.
 */
package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class MemoryUsage(
  val total: Long,
  val used: Long,
) {

  val usedPercent: Float
    get() = 100f * (used) / (total)
}
