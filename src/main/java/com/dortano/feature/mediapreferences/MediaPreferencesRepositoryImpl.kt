/*
 * Implements MediaPreferencesRepository by passing each call and its arguments unchanged to the
 * injected MediaPreferencesStore and returning the store's result as is. Persona lookup, language
 * mapping and error results all come from the store.
 */
package com.dortano.feature.mediapreferences

import com.newrelic.agent.android.instrumentation.Instrumented
import app.media.preferences.MediaPreferencesOptions
import common.result.Result

@Instrumented
class MediaPreferencesRepositoryImpl(
    private val mediaPreferencesStore: MediaPreferencesStore,
) : MediaPreferencesRepository {

    override suspend fun setSubtitleLanguage(
        language: String?,
    ): Result<Unit, Throwable> = mediaPreferencesStore.setSubtitleLanguage(language)

    override suspend fun setAudioLanguage(
        language: String?,
        hasAudioDescription: Boolean?,
    ): Result<Unit, Throwable> = mediaPreferencesStore.setAudioLanguage(language, hasAudioDescription)

    override suspend fun getOptions(): MediaPreferencesOptions? = mediaPreferencesStore.getOptions()
}
