/*
 * Holds language settings section state: an optional default language, null by default, and the
 * available languages, empty by default.
 */
package com.galratec.feature.profiles.ui.edit

import com.newrelic.agent.android.instrumentation.Instrumented
import app.language2.Language

@Instrumented
data class LanguageSettingsSectionUiModel(
    val defaultLanguage: String? = null,
    val languagesAvailable: List<Language> = emptyList()
)
