package com.dortano.feature.audiosubtitles.store

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Key for finding one stored audio language by its code.
 */
@Instrumented
data class FindAudioLanguageKey(val languageCode: String) : StoreKey
