package com.comcast.helio.api.player

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * An exception to help detect when the player exits the low memory state (LIMITER_MODE),
 * thus recovering from low memory state.
 */
@Instrumented
class MemoryLimiterRestoreException(
    val available: Long,
    val bufferInMs: Long) : Exception("Memory limiter restore. available: $available, max buffer: $bufferInMs")
