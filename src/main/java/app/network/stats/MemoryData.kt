/*
 * Groups system, Java and native memory usage for one sample.
 */
package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class MemoryData(
  val system: MemoryUsage,
  val java: MemoryUsage,
  val native: MemoryUsage,
) : HealthData() {

  /**
   * Sums Java and native memory only; system memory is excluded.
   */
  val total: MemoryUsage = MemoryUsage(
    java.total + native.total,
    java.used + native.used,
  )
}
