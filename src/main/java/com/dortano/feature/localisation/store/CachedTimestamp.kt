package com.dortano.feature.localisation.store

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * @param timestampMs The timestamp in milliseconds.
 * @param isFallback Whether the timestamp is for the fallback cache.
 */
@Instrumented
data class CachedTimestamp(
    val timestampMs: Long,
    val isFallback: Boolean,
)
