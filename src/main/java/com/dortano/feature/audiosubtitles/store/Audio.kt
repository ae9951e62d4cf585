/*
 * Store key that selects the observed audio language list from storage.
 */
package com.dortano.feature.audiosubtitles.store

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data object Audio : StoreKey
