package com.comcast.helio.subscription

/**
 * The load control reports the bytes its allocator holds after each loading decision. Readers ask
 * for the same count as allocation or totalBytesAllocated.
 */
data class AllocationEvent(val allocated: Int) : Event() {
    val allocation: Int get() = allocated
    val totalBytesAllocated: Int get() = allocated
}
