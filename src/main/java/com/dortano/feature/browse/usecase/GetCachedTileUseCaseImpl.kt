/*
 * Looks up one content item by id through the tile repository's cache and reduces the repository's
 * list result to a single item. The cache key combines the id with three segment lists fetched on
 * each call, and only the first emission of the repository flow is used.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Content
import common.result.Result
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.GetTileInput
import com.dortano.feature.browse.repository.TileRepository
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.StoreReadRequest

class GetCachedTileUseCaseImpl(
    private val repository: TileRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegments: GetAccountSegmentsUseCase
) : GetItemUseCase {

    override suspend fun invoke(params: GetItemUseCase.Params): Result<Content, Throwable>? {
        // The segments are fetched on every call and are part of the key, so the cache read
        // depends on them as well as on the id.
        val getTileInput = GetTileInput(
            ids = listOf(params.id),
            discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute(),
            playOutContentSegments = getPlayOutContentSegmentsUseCase.execute(),
            accountSegments = getAccountSegments.execute()
        )

        // refresh = false reads through the Store cache without forcing a new fetch, and first()
        // waits for one emission only.
        val tile = repository.getRailItems(
            request = StoreReadRequest.cached(
                key = getTileInput,
                refresh = false
            )
        ).first()

        if (tile != null) {
            return when(tile) {
                 is Result.Success -> {
                     // Only the first element of the list is kept, and a null or empty list
                     // becomes a NoSuchElementException failure naming the id.
                     val firstTile = tile.value?.firstOrNull()

                     if (firstTile != null) {
                         Result.Success(firstTile)
                     } else {
                         Result.Failure(NoSuchElementException("Could not find ${params.id}"))
                     }
                 }
                is Result.Failure -> Result.Failure(tile.error)
            }
        } else {
            return null
        }
    }
}
