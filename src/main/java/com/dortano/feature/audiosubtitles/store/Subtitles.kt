/*
 * Store key that selects the observed subtitle language list from storage.
 */
package com.dortano.feature.audiosubtitles.store

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data object Subtitles : StoreKey
