/*
 * Loads one content tile by id as a flow of results and keeps each loaded tile replaced by its
 * live updates. Account discovery, play-out and account segments are gathered into a request
 * input, which drives a cached Store read of rail items from the repository. A successful read
 * yields its first item; failures pass through, and successful tiles switch to the jumbotron
 * source's observed stream.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Content
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.GetTileInput
import com.dortano.feature.browse.jumbotron.JumbotronTileSource
import com.dortano.feature.browse.repository.TileRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

class GetTileUseCaseImpl(
    private val repository: TileRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val liveImageEnricher: JumbotronTileSource,
    private val getAccountSegments: GetAccountSegmentsUseCase,
) : GetTileUseCase {

    override operator fun invoke(params: GetTileUseCase.Params): Flow<Result<Content, Throwable>> {
        // A blank or whitespace-only id stops here, so no segment use case or repository call
        // runs.
        if (params.id.value.isNotBlank()) {
            // The three segment calls run one after another, once per collection, because a
            // suspend lambda turned into a flow emits its single value only when collected.
            val rawStore = suspend {
                GetTileInput(
                    ids = listOf(params.id),
                    discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute(),
                    playOutContentSegments = getPlayOutContentSegmentsUseCase.execute(),
                    accountSegments = getAccountSegments.execute(),
                )
            }.asFlow().flatMapLatest { segments ->
                repository.getRailItems(StoreReadRequest.cached(segments, false))
            }.map<_, Result<Content, Throwable>> { result ->
                when (result) {
                    is Result.Success -> {
                        // Only the first item is kept: a list of three tiles yields the first,
                        // while a null value or an empty list becomes a failure naming the id.
                        result.value?.firstOrNull()?.let { tile ->
                            Result.Success(tile)
                        } ?: Result.Failure(NoSuchElementException("Could not find ${params.id}"))
                    }
                    is Result.Failure -> Result.Failure(result.error)
                }
            }

            // With flatMapLatest, a newer repository emission cancels live observation of the
            // previous tile.
            return rawStore.enrichLiveImageTile(liveImageEnricher)
        } else {
            // A one-element flow lets callers collect both branches the same way.
            return flowOf(Result.Failure(IllegalArgumentException("Tile ID cannot be blank")))
        }
    }

    /**
     * Replaces each successfully loaded tile with the updates emitted by
     * [JumbotronTileSource.observeTile]; failures are passed through unchanged.
     */
    private fun Flow<Result<Content, Throwable>>.enrichLiveImageTile(
        liveImageEnricher: JumbotronTileSource,
    ): Flow<Result<Content, Throwable>> = flatMapLatest { result ->
        when (result) {
            is Result.Success -> liveImageEnricher.observeTile(result.value)
                .map { enriched -> Result.Success(enriched) }
            is Result.Failure -> flowOf(result)
        }
    }
}
