package com.dortano.feature.audiosubtitles.repository

import app.language.Language
import common.result.Result
import kotlinx.coroutines.flow.Flow

/**
 * Repository to provide audio and subtitles assets.
 */
interface AudioSubtitlesRepository {

    /**
     * Observe audio languages as a flow.
     */
    fun observeLanguages(): Flow<List<Language>>

    /**
     * Get language by code
     */
    suspend fun getLanguageByCode(code: String): Language?

    /**
     * Get language by ISO code
     */
    suspend fun getLanguageByIsoCode(code: String): Language?

    /**
     * Fetch list of languages from data sources.
     */
    suspend fun fetchLanguages(): Result<List<Language>, Throwable>

    /**
     * Observe available languages.
     */
    fun observeAvailableLanguages(): Flow<List<Language>>
}
