/*
 * Keeps the latest total allocated byte count from memory allocation callbacks and reports it as
 * AllocationData under the key "alloc".
 */
package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AllocationHealthCollector : HealthCollector<AllocationData> {

  private var allocatedBytes = 0

  override fun key() = "alloc"

  override suspend fun collect(): AllocationData = AllocationData(allocatedBytes)

  override fun onMemoryAllocationChanged(
    totalBytesAllocated: Int,
    totalBytesReserved: Int,
    cacheSizeInBytes: Int,
    totalBytesInMemory: Int,
    totalBytesInCache: Int,
  ) {
    // Only the allocated total is kept; the other figures are ignored.
    allocatedBytes = totalBytesAllocated
  }
}
