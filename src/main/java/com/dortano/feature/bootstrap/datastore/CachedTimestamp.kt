/*
 * Pairs a millisecond timestamp with the language string it belongs to.
 */
package com.dortano.feature.bootstrap.datastore

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class CachedTimestamp(
    val timestampMs: Long,

    val language: String,

)
