/*
 * Contract for streaming asset search states, looking up a seen asset by id, and swapping an
 * updated asset into a stored result set.
 */
package com.dortano.feature.search.repository

import app.catalog2.Catalogued
import app.catalog2.ContentMarker
import kotlinx.coroutines.flow.Flow
import search.SearchAssetsInput
import search.SearchState

internal interface SearchResultRepository {
    fun searchAssets(input: SearchAssetsInput): Flow<SearchState>

    fun getAsset(id: String): ContentMarker?

    suspend fun updateAsset(
        input: SearchAssetsInput,
        asset: Catalogued,
    )
}
