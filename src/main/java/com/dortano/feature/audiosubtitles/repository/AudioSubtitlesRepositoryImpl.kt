/*
 * Serves language lists from one Store keyed by StoreKey. The Audio and Subtitles keys back the
 * two observable lists, code keys back single lookups, and Create drives a forced fetch. Every
 * read except fetchLanguages goes through observeLanguagesForKey. That method drops loading
 * states, keeps only non-null data and suppresses repeated equal lists.
 */
package com.dortano.feature.audiosubtitles.repository

import app.language.Language
import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.audiosubtitles.store.Audio
import com.dortano.feature.audiosubtitles.store.Create
import com.dortano.feature.audiosubtitles.store.IsoLanguageCodeKey
import com.dortano.feature.audiosubtitles.store.LanguageCodeKey
import com.dortano.feature.audiosubtitles.store.StoreKey
import com.dortano.feature.audiosubtitles.store.Subtitles
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class AudioSubtitlesRepositoryImpl(
    private val store: Store<StoreKey, List<Language>>,
) : AudioSubtitlesRepository {

    /**
     * Takes the first list that passes the filters and returns its first element, or null when
     * that list is empty.
     */
    private suspend fun getLanguage(key: StoreKey): Language? {
        return observeLanguagesForKey(key).firstOrNull()?.firstOrNull()
    }

    private fun observeLanguagesForKey(key: StoreKey): Flow<List<Language>> {
        // cached with refresh false reads existing Store data rather than asking for a new fetch.
        return store.stream(StoreReadRequest.cached(key, false))
            .filterLoading()
            .dataValueOrNull()
            .filterNotNull()
            .distinctUntilChanged()
    }

    override fun observeLanguages(): Flow<List<Language>> {
        return observeLanguagesForKey(key = Audio)
    }

    override suspend fun getLanguageByCode(code: String): Language? = getLanguage(LanguageCodeKey(code))

    override suspend fun getLanguageByIsoCode(code: String): Language? = getLanguage(IsoLanguageCodeKey(code))

    /**
     * fresh requests a fetch for Create, and first() suspends until the first non-loading
     * response, converted to a Result.
     */
    override suspend fun fetchLanguages(): Result<List<Language>, Throwable> =
        store.stream(StoreReadRequest.fresh(Create))
            .filterLoading()
            .toResult()
            .first()

    override fun observeAvailableLanguages(): Flow<List<Language>> = observeLanguagesForKey(key = Subtitles)
}
