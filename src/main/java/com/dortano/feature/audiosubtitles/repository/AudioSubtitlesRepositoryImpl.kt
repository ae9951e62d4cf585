package com.dortano.feature.audiosubtitles.repository

import app.language.Language
import com.dortano.core.repository.extensions.filterResponses
import com.dortano.core.repository.extensions.mapData
import com.dortano.core.repository.extensions.mapResult
import com.dortano.feature.audiosubtitles.store.AudioKey
import com.dortano.feature.audiosubtitles.store.CreateKey
import com.dortano.feature.audiosubtitles.store.IsoLanguageCodeKey
import com.dortano.feature.audiosubtitles.store.LanguageCodeKey
import com.dortano.feature.audiosubtitles.store.StoreKey
import com.dortano.feature.audiosubtitles.store.SubtitlesKey
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.I
import kotlinx.coroutines.flow.K
import kotlinx.coroutines.flow.x
import org.mobilenativefoundation.store.store5.j_2
import org.mobilenativefoundation.store.store5.m_2

internal class AudioSubtitlesRepositoryImpl(
    private val store: j_2<StoreKey, List<Language>>,
) : AudioSubtitlesRepository {

    private suspend fun getLanguage(key: StoreKey): Language? {
        // Takes the first emitted list and its first element, so an empty list yields null.
        return observeLanguagesForKey(key).K()?.x0()
    }

    /**
     * Reads through the store with refresh set to false; error and loading responses are dropped,
     * leaving only data lists.
     */
    private fun observeLanguagesForKey(key: StoreKey): Flow<List<Language>> {
        return store.a(m_2.a(key, false))
            .filterResponses()
            .mapData()
            .x()
    }

    override fun observeLanguages(): Flow<List<Language>> {
        return observeLanguagesForKey(key = AudioKey)
    }

    override suspend fun getLanguageByCode(code: String): Language? = getLanguage(LanguageCodeKey(code))

    override suspend fun getLanguageByIsoCode(code: String): Language? = getLanguage(IsoLanguageCodeKey(code))

    /**
     * Uses the CreateKey request through the store and turns the first data or error response into
     * a Result.
     */
    override suspend fun fetchLanguages(): Result<List<Language>, Throwable> =
        store.a(m_2.c(CreateKey))
            .filterResponses()
            .mapResult()
            .I()

    override fun observeAvailableLanguages(): Flow<List<Language>> = observeLanguagesForKey(key = SubtitlesKey)
}
