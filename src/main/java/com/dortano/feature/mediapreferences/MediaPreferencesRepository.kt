package com.dortano.feature.mediapreferences

import app.media.preferences.MediaPreferencesOptions
import common.result.Result

/**
 * Reads and writes the current persona's audio and subtitle language preferences.
 */
interface MediaPreferencesRepository {

    /**
     * Returns null when no current persona or accessibility settings exist.
     */
    suspend fun getOptions(): MediaPreferencesOptions?

    /**
     * Sets the preferred/selected subtitle language by language code.
     */
    suspend fun setSubtitleLanguage(language: String?): Result<Unit, Throwable>

    /**
     * Sets the preferred/selected audio language and audio description by language code.
     */
    suspend fun setAudioLanguage(language: String?, hasAudioDescription: Boolean?): Result<Unit, Throwable>
}
