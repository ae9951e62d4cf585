/*
 * Pairs a persona id with a clearOnFail flag; equality compares both fields.
 */
package com.dortano.feature.bookmarks.repository

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public data class FailedBookmarkSyncInput(
    val personaId: String,
    val clearOnFail: Boolean,
)
