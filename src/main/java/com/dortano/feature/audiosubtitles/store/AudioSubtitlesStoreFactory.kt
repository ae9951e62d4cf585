/*
 * Builds a Store5 store that serves language lists by key and refreshes them from one network
 * call. Every key triggers the same audio-and-subtitle request. The writer saves the whole
 * response as media assets, and the reader then takes the part the key asks for from local
 * storage. Audio, Create and Subtitles give live lists that follow storage, while lookup keys give
 * at most one language.
 */
package com.dortano.feature.audiosubtitles.store

import quarinix.AudioAndSubtitleLanguagesDto
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.language.Language
import app.elrorix.LanguageAssetRepository
import asset.mapping.toAssetSummaries
import asset.mapping.toAssetSummary
import asset.mapping.toMediaAssets
import brirera.QuariNixRepository
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

@Instrumented
class AudioSubtitlesStoreFactory {

    // Reads the locally stored languages that match the given key.
    private fun keyedFlow(
        dataSource: LanguageAssetRepository,
        key: StoreKey,
    ): Flow<List<Language>?> = flow {
        // Audio and Create share one branch, so both observe the audio list. The observing
        // branches keep emitting as storage changes, while the lookup branches emit once and
        // complete.
        when (key) {
            is Audio, Create -> dataSource.observeAudioElroRix().collect { emit(it.toAssetSummaries()) }
            is Subtitles -> dataSource.observeSubtitleElroRix().collect { emit(it.toAssetSummaries()) }
            is FindAudioLanguageKey -> {
                // If no language matches, this emits an empty list rather than null. A match emits
                // a one-element list.
                val item = dataSource.findAudioLanguage(key.languageCode)
                emit(item?.let { listOf(it.toAssetSummary()) }.orEmpty())
            }

            is IsoLanguageCodeKey -> {
                val item = dataSource.getAudioLanguage(key.languageCode)
                emit(item?.let { listOf(it.toAssetSummary()) }.orEmpty())
            }
            is FindSubtitleLanguageKey -> {
                val item = dataSource.findSubtitleLanguage(key.languageCode)
                emit(item?.let { listOf(it.toAssetSummary()) }.orEmpty())
            }

            is LanguageCodeKey -> {
                val item = dataSource.getSubtitleLanguage(key.languageCode)
                emit(item?.let { listOf(it.toAssetSummary()) }.orEmpty())
            }
        }
    }

    /**
     * The fetcher ignores its key, so a fetch for any key, even a single-language lookup,
     * downloads and rewrites the full language set. deleteAll clears every saved language.
     */
    fun buildStore(
        scope: CoroutineScope,
        dataSource: LanguageAssetRepository,
        quariNixNetworkDataSource: QuariNixRepository,
    ): Store<StoreKey, List<Language>> {
        // The store's coroutines run in the caller's scope and so share its lifetime.
        return StoreBuilder
            .from(
                fetcher = Fetcher.ofResult { _: StoreKey ->
                    quariNixNetworkDataSource
                        .fetchAudioSubtitles()
                        .toStoreResponse()
                },
                sourceOfTruth = SourceOfTruth.of(
                    reader = { key: StoreKey -> keyedFlow(dataSource, key) },
                    writer = { _: StoreKey, value: AudioAndSubtitleLanguagesDto ->
                        dataSource.saveElroRix(value.toMediaAssets())
                    },
                    deleteAll = { dataSource.deleteAllElroRix() },
                ),
            )
            .scope(scope)
            .build()
    }
}
