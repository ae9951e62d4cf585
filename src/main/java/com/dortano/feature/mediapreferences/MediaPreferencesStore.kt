package com.dortano.feature.mediapreferences

import app.media.preferences.MediaPreferencesOptions
import common.result.Result

/**
 * Persistence boundary for media preferences; writes report failure through the returned Result
 * rather than by throwing.
 */
interface MediaPreferencesStore {

    suspend fun getOptions(): MediaPreferencesOptions?

    /**
     * Sets the preferred/selected subtitle language by language code.
     */
    suspend fun setSubtitleLanguage(
        language: String?,
    ): Result<Unit, Throwable>

    /**
     * Sets the preferred/selected audio language and audio description by language code.
     */
    suspend fun setAudioLanguage(
        language: String?,
        hasAudioDescription: Boolean?,
    ): Result<Unit, Throwable>
}
