/*
 * Expands a language into one or more language tags and wraps each tag as audio or subtitle
 * metadata for MediaPreferencesOptions. The list variants run the single-language mapping for each
 * entry and join the results in input order. toLanguageCode maps one language through a separate
 * languageCodes table.
 */
package com.dortano.feature.mediapreferences

import appconfig.AppConfig
import com.newrelic.agent.android.instrumentation.Instrumented
import app.media.preferences.MediaPreferencesOptions
import provider.Provider

@Instrumented
class LanguageMapper(
    private val configs: Provider,
) {

    /**
     * Re-read from the provider on every access, so each mapping call uses the config current at
     * that moment.
     */
    private val languageConfig: AppConfig.LanguageConfig get() = configs.get().languageConfig()

    fun toAudioOptions(language: String?, isAudioDescription: Boolean?): List<MediaPreferencesOptions.AudioMetadata> {
        // A language with a languageGroups entry expands to all tags of that group; otherwise it
        // maps to itself, and a null or empty language gives an empty list. For example, with no
        // group for "fr" the result is ["fr"].
        val languagesList = languageConfig.languageGroups()[language] ?: listOf(language.orEmpty()).filter {
            it.isNotEmpty()
        }
        // A null isAudioDescription becomes false on every entry.
        return languagesList.map {
            MediaPreferencesOptions.AudioMetadata(
                languageTag = it,
                isAudioDescription = isAudioDescription ?: false,
            )
        }
    }

    /**
     * reduceOrNull returns null for an empty list, so a null or empty languages list gives an
     * empty list. Duplicate tags across languages are kept.
     */
    fun toAudioOptionsList(
        languages: List<String>?,
        isAudioDescription: Boolean?,
    ): List<MediaPreferencesOptions.AudioMetadata> = languages?.map {
        toAudioOptions(
            language = it,
            isAudioDescription = isAudioDescription,
        )
    }?.reduceOrNull { acc, list ->
        acc + list
    } ?: emptyList()

    fun toSubtitleOptions(language: String?): List<MediaPreferencesOptions.SubtitleMetadata> {
        val languagesList = languageConfig.languageGroups()[language] ?: listOf(language.orEmpty()).filter {
            it.isNotEmpty()
        }

        return languagesList.map {
            MediaPreferencesOptions.SubtitleMetadata(
                languageTag = it,
            )
        }
    }

    fun toSubtitleOptionsList(
        languages: List<String>?,
    ): List<MediaPreferencesOptions.SubtitleMetadata> = languages?.map {
        toSubtitleOptions(
            language = it,
        )
    }?.reduceOrNull { acc, list ->
        acc + list
    } ?: emptyList()

    /**
     * Returns the input unchanged when languageCodes has no entry for it.
     */
    fun toLanguageCode(language: String): String = languageConfig.languageCodes()[language] ?: language
}
