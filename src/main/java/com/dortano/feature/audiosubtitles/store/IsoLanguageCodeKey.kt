package com.dortano.feature.audiosubtitles.store

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Key for looking up one stored audio language by its ISO code.
 */
@Instrumented
data class IsoLanguageCodeKey(val languageCode: String) : StoreKey
