package com.dortano.feature.audiosubtitles.store

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Key for finding one stored subtitle language by its code.
 */
@Instrumented
data class FindSubtitleLanguageKey(val languageCode: String) : StoreKey
