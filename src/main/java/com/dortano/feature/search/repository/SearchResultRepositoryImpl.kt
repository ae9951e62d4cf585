/*
 * Serves searches from a Store, mapping each read response to a SearchState and recording the
 * content tiles of each Results answer for getAsset. updateAsset instead reads the latest Results
 * that SearchCache holds for the input, swaps in the matching asset, and sends the rebuilt list
 * back to that cache.
 */
package com.dortano.feature.search.repository

import app.catalog2.Catalogued
import app.catalog2.ContentMarker
import app.catalog2.LinkedEpisodesMarker
import tiles.tileIdOf
import assets.assetId
import com.dortano.core.repository.extensions.toStoreRequest
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadResponse
import search.SearchAssetsInput
import search.SearchFailureReason
import search.SearchState
import search.SearchState.Loading
import search.SearchState.SearchStateWithResults
import search.SearchState.SearchStateWithResults.NoResults
import search.SearchState.SearchStateWithResults.Results

internal class SearchResultRepositoryImpl(
    private val store: Store<SearchAssetsInput, SearchStateWithResults>,
    private val searchCache: SearchCache
) : SearchResultRepository {

    /**
     * Keyed by tileIdOf(); a later tile with the same id replaces the earlier one.
     */
    private val assetsById = HashMap<String, ContentMarker>()

    /**
     * Loading maps to Loading, Data passes its value through, and any other response becomes
     * NoResults(Error).
     */
    override fun searchAssets(input: SearchAssetsInput): Flow<SearchState> =
        store.stream(
            FetchMode.CachedFetch(refresh = true).toStoreRequest(input)
        ).map { response ->
            when (response) {
                is StoreReadResponse.Loading -> Loading
                is StoreReadResponse.Data ->
                    response.value.also {
                        if (it is Results) {
                            cacheTiles(it.results)
                        }
                    }

                else -> NoResults(SearchFailureReason.Error)
            }
        }

    override suspend fun updateAsset(
        input: SearchAssetsInput,
        asset: Catalogued
    ) {
        // first() gets the replayed value, or the leading null of a fresh entry, so with no
        // Results yet cached the update is dropped.
        val searchData = searchCache.flowFor(input).first() as? Results ?: return
        val newList = searchData.results.map { tile ->
            val tileMarker = tile as? LinkedEpisodesMarker ?: return@map tile
            // A tile changes only when both it and the asset are LinkedEpisodesMarker with equal
            // assetId; otherwise it is kept as is.
            val assetMarker = asset as? LinkedEpisodesMarker ?: return@map tile
            if (tileMarker.assetId() == assetMarker.assetId()) {
                asset
            } else {
                tile
            }
        }
        // The renderHint carries over; the rebuilt Results goes to the entry's channel, reaching
        // current collectors of that input's flow.
        searchCache.put(
            input,
            Results(
                results = newList,
                renderHint = searchData.renderHint
            )
        )
    }

    override fun getAsset(id: String): ContentMarker? = synchronized(assetsById) { assetsById[id] }

    private fun cacheTiles(tiles: List<Catalogued>) {
        // Held while writing; getAsset reads under the same lock.
        synchronized(assetsById) {
            tiles.forEach {
                if (it is ContentMarker) {
                    assetsById[it.tileIdOf()] = it
                }
            }
        }
    }
}
