/*
 * Store key that reads the observed audio language list, the same as Audio.
 */
package com.dortano.feature.audiosubtitles.store

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data object Create : StoreKey
