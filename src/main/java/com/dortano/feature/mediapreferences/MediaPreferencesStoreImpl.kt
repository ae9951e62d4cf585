/*
 * Reads and writes the audio and subtitle language settings of the current persona. A read fetches
 * the persona's AccessibilitySettings and converts them to MediaPreferencesOptions through
 * LanguageMapper. Whether it uses lists of preferred languages or a single language depends on the
 * PreferredLanguages feature flag. A write builds AccessibilitySettings with only the audio or the
 * subtitle fields filled and all others null. It converts the language to a tag and hands the
 * settings to UpdateAccessibility for PersonaKey.CurrentPersona.
 */
package com.dortano.feature.mediapreferences

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import profile.ops.UpdateAccessibility
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.media.preferences.MediaPreferencesOptions
import app.profile.settings.AccessibilitySettings
import app.profile.settings.PersonaKey
import common.result.Result

@Instrumented
class MediaPreferencesStoreImpl(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val editPersonaAccessibilityUseCase: UpdateAccessibility,
    private val featureFlags: FeatureFlags,
    private val languageMapper: LanguageMapper,
) : MediaPreferencesStore {

    /**
     * Maps a null language to "off", otherwise to its language code.
     */
    private fun toLanguageTag(language: String?): String {
        // Any non-null value, including an empty string, goes through toLanguageCode, which
        // returns it unchanged when languageCodes has no entry for it.
        val languageTag = when (language) {
            null -> "off"
            else -> languageMapper.toLanguageCode(language)
        }
        return languageTag
    }

    /**
     * Every write targets the current persona. The use case's Result is returned as is, so
     * failures reach callers as a Result rather than being handled here.
     */
    private suspend fun saveAccessibility(
        accessibility: AccessibilitySettings,
    ): Result<Unit, Throwable> = editPersonaAccessibilityUseCase.execute(
        params = UpdateAccessibility.AccessibilityParams(
            persona = PersonaKey.CurrentPersona.instance,
            accessibility = accessibility,
        ),
    )

    private fun AccessibilitySettings.toMediaPreferences(): MediaPreferencesOptions {
        // With the flag on, only the plural preferred-language fields are read, and each entry may
        // expand through language groups. With it off, only language and subtitleLanguage are
        // used. In both branches audioDescription applies to every audio entry.
        return if (featureFlags.isEnabled(FeatureFlag.PreferredLanguages)) {
            MediaPreferencesOptions(
                audioLanguages = languageMapper.toAudioOptionsList(
                    languages = audioPreferredLanguages,
                    isAudioDescription = audioDescription,
                ),
                subtitleLanguages = languageMapper.toSubtitleOptionsList(
                    languages = subtitlesPreferredLanguages,
                ),
            )
        } else {
            MediaPreferencesOptions(
                audioLanguages = languageMapper.toAudioOptions(
                    language = language,
                    isAudioDescription = audioDescription,
                ),
                subtitleLanguages = languageMapper.toSubtitleOptions(
                    language = subtitleLanguage,
                ),
            )
        }
    }

    override suspend fun getOptions(): MediaPreferencesOptions? {
        // Returns null when there is no current persona or it has no accessibility settings. A
        // persona whose settings map to nothing still yields options with empty lists.
        return getCurrentPersonaUseCase()?.accessibility?.toMediaPreferences()
    }

    /**
     * Sets the preferred/selected subtitle language by language code.
     */
    override suspend fun setSubtitleLanguage(
        language: String?,
    ): Result<Unit, Throwable> = saveAccessibility(
        accessibility = AccessibilitySettings(
            language = null,
            subtitleLanguage = toLanguageTag(language),
            subtitleDetails = null,
            closedCaptions = null,
            audioDescription = null,
            audioPreferredLanguages = null,
            subtitlesPreferredLanguages = null,
        ),
    )

    /**
     * Sets the preferred/selected audio language and audio description by language code.
     */
    override suspend fun setAudioLanguage(
        language: String?,
        hasAudioDescription: Boolean?,
    ): Result<Unit, Throwable> = saveAccessibility(
        accessibility = AccessibilitySettings(
            language = toLanguageTag(language),
            subtitleLanguage = null,
            subtitleDetails = null,
            closedCaptions = null,
            audioDescription = hasAudioDescription,
            audioPreferredLanguages = null,
            subtitlesPreferredLanguages = null,
        ),
    )

    companion object
}
