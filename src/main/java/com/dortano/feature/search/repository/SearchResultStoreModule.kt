/*
 * Builds a Store5 store that answers search requests from a local search cache and fills that
 * cache from the network. The fetcher calls the repository, turns its response into a search state
 * and hands it to Store, which writes it through the source of truth into the cache. Readers then
 * observe the cache flow for the same input. The in-memory layer is disabled, so the search cache
 * is the only stored copy.
 */
package com.dortano.feature.search.repository

import app.mapping3.toContent
import app.mapper5.toRenderHint
import result.Result
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import search2.SearchRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import search.SearchAssetsInput
import search.SearchFailureReason
import search.SearchState.SearchStateWithResults

internal object SearchResultStoreModule {

    /**
     * Returns the cache flow for this input; it may emit null, which Store reads as nothing stored
     * yet for that input.
     */
    private fun readFromCache(
        searchCache: SearchCache,
        input: SearchAssetsInput
    ): Flow<SearchStateWithResults?> {
        return searchCache.flowFor(input)
    }

    /**
     * Spreads the input's fields into the repository's own search call and maps a successful
     * response to a search state, leaving failures unchanged.
     */
    private suspend fun SearchRepository.search(
        input: SearchAssetsInput
    ): Result<SearchStateWithResults, Throwable> {
        return search(
            term = input.term,
            contentFormat = input.contentFormats,
            contentSegments = input.userContentSegments,
            discoveryContentSegments = input.discoveryContentSegments,
            playOutContentSegments = input.playOutContentSegments,
            subGenres = input.subGenres,
            personaId = input.personaId,

            ).toResult()
            .map { networkResponse ->
                val content = networkResponse.data.search.results
                    .map { it.toContent() }

                // An empty result list becomes NoResults with NoMatch rather than Results with an
                // empty list, so zero items reach the UI as the no-match state.
                if (content.isEmpty()) {
                    SearchStateWithResults.NoResults(
                        reason = SearchFailureReason.NoMatch
                    )
                } else {
                    SearchStateWithResults.Results(
                        results = content,
                        renderHint = networkResponse.data.search.renderHint?.toRenderHint()
                    )
                }
            }
    }

    /**
     * The scope decides how long the store's work lives, so it should outlive the screens that
     * collect from it.
     */
    fun provideSearchResultStore(
        searchNetworkDataSource: SearchRepository,
        searchCache: SearchCache,
        storeScope: CoroutineScope
    ): Store<SearchAssetsInput, SearchStateWithResults> {

        // The result is converted with fromResult so Store can tell a fetched value from a
        // failure.
        val fetcher = Fetcher.ofResult { input: SearchAssetsInput -> searchNetworkDataSource.search(input).fromResult() }

        // The writer stores each fetched state under the input it was fetched for, and the
        // reader's flow for that input then emits it.
        val sourceOfTruth =
            SourceOfTruth.of(
                reader = { input: SearchAssetsInput -> readFromCache(searchCache, input) },
                writer = { input: SearchAssetsInput, tvFolderItems: SearchStateWithResults -> searchCache.put(input, tvFolderItems) }
            )

        // With the memory cache disabled, every read goes through the source of truth.
        return StoreBuilder.from(fetcher, sourceOfTruth)
            .scope(storeScope)
            .disableCache()
            .build()
    }
}
