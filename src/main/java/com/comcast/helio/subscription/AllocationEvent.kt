package com.comcast.helio.subscription

/**
 * The load control reports the bytes its allocator holds after each loading decision. Readers ask
 * for the same count as allocation or totalBytesAllocated. The allocator's detail follows: the
 * size of one allocation and how many are handed out; the target buffer size and the count of
 * free allocations are -1 when the allocator does not tell them.
 */
data class AllocationEvent(
    val allocated: Int,
    val allocationSize: Int = -1,
    val targetBufferSize: Int = -1,
    val allocatedCount: Int = -1,
    val availableCount: Int = -1,
) : Event() {
    val allocation: Int get() = allocated
    val totalBytesAllocated: Int get() = allocated
}
