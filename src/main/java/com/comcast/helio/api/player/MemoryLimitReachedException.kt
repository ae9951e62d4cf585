package com.comcast.helio.api.player

/**
 * Thrown into the player's error path when memory stays too low to go on buffering even after
 * trimming the allocator; [available] is the memory left, in bytes.
 */
class MemoryLimitReachedException(
    val available: Long
) : Exception("Memory limit reached. available: $available")
