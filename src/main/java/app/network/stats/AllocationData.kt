package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented

/** The bytes the player's allocator reported as allocated at the last memory-allocation update. */
@Instrumented
data class AllocationData(
  val allocatedBytes: Int,
) : HealthData()
