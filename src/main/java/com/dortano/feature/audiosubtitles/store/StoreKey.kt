/*
 * Sealed key type for the language store, whose reader branches on each subtype.
 */
package com.dortano.feature.audiosubtitles.store

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed interface StoreKey
