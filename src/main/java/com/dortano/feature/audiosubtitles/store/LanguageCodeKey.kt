package com.dortano.feature.audiosubtitles.store

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Key for looking up one stored subtitle language by its code.
 */
@Instrumented
data class LanguageCodeKey(val languageCode: String) : StoreKey
