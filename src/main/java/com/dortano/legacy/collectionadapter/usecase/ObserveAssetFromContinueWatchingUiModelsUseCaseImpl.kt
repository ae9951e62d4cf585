/*
 * Watches the synced Continue Watching group and reports whether one requested asset is in it, as
 * a UI state. `invoke` opens a `channelFlow` and collects the `GroupLinkState` flow with
 * `ContinueWatchingCollector`, which sends one result for every upstream emission. A success goes
 * through `successContinueWatching` and a failure through `errorResult`. `successContinueWatching`
 * picks a match key, searches the group's items using `idFromCw`, and maps the found tile with
 * `TileAdapter`. For series it also maps the tile with `EpisodeAdapter`, and the same fixed
 * `params` are used for every emission.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.catalog2.AssetListResponse
import app.catalog2.CmsImageMaster
import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.LinearAsset
import app.catalog2.LinearSlot
import app.catalog2.Link
import app.catalog2.LiveEpg
import app.catalog2.MenuLink
import app.catalog2.Programme
import app.catalog2.Rail
import app.catalog2.Season
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import common.result.Result
import com.dortano.feature.collections.usecase.GroupLinkState
import com.dortano.legacy.collectionadapter.adapter.pdp.EpisodeAdapter
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.provider.TileAdapter
import com.dortano.legacy.collectionadapter.usecase.ObserveAssetFromContinueWatchingUseCase.Params as ContinueWatchingParams
import com.dortano.legacy.collectionadapter.usecase.ObserveAssetFromContinueWatchingUseCase.ContinueWatchingState
import logging.Log2
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow

/**
 * Finds the requested asset among the synced Continue Watching tiles and maps it to a UI model.
 */
internal class ObserveAssetFromContinueWatchingUiModelsUseCaseImpl(
    private val getSyncedContinueWatchingUseCase: GroupLinkState,
    private val tileAdapter: TileAdapter,
    private val episodeAdapter: EpisodeAdapter,
) : ObserveAssetFromContinueWatchingUseCase {

    /**
     * Each collection of the returned flow starts a fresh collection of the upstream, and it stays
     * open as long as the upstream does. The collector pushes results through this `channelFlow`'s
     * `ProducerScope`, so they arrive in the order the upstream emissions were handled.
     */
    override fun invoke(params: ContinueWatchingParams): Flow<Result<ContinueWatchingState, Throwable>> =
        channelFlow {
            getSyncedContinueWatchingUseCase()
                .collect(ContinueWatchingCollector(this, this@ObserveAssetFromContinueWatchingUiModelsUseCaseImpl, params))
        }

    /**
     * Both this result and the found-asset results carry the `bookmarksSynced` flag from the same
     * upstream emission.
     */
    private fun noContinueWatchingResult(bookmarksSynced: Boolean): Result<ContinueWatchingState, Throwable> {
        Log2.debug(tag = "WatchNow") { notInContinueWatchingMessage() }
        return Result.Success(ContinueWatchingState.NonContinueWatching(bookmarksSynced))
    }

    private fun programmeOrSleResult(
        collectionAssetUiModel: CollectionAssetUiModel,
        bookmarksSynced: Boolean,
    ): Result<ContinueWatchingState, Throwable> {
        Log2.debug(tag = "WatchNow") { programmeOrSleMessage() }
        return Result.Success(
            ContinueWatchingState.ContinueWatchingProgramme(
                asset = collectionAssetUiModel,
                bookmarksSynced = bookmarksSynced,
            ),
        )
    }

    /**
     * Requires the matched tile to be an `Episode`. A `Series` or `Season` tile that matched on
     * `providerSeriesId` fails here with `TvSeriesEpisodeErrorMessage`, as does an `Episode` that
     * `episodeAdapter` maps to null.
     */
    private suspend fun assetIsTvSeries(
        tile: ContentMarker,
        collectionAssetUiModel: CollectionAssetUiModel,
        bookmarksSynced: Boolean,
    ): Result<ContinueWatchingState, Throwable> {
        val episode = tile as? Episode
            ?: return Result.Failure(Throwable(TvSeriesEpisodeErrorMessage))

        val episodeUiModel = episodeAdapter.map(episode) ?: return Result.Failure(
            Throwable(TvSeriesEpisodeErrorMessage),
        )
        Log2.debug(tag = "WatchNow") { episodeMessage() }
        return Result.Success(
            ContinueWatchingState.ContinueWatchingEpisode(
                asset = collectionAssetUiModel,
                episode = episodeUiModel,
                bookmarksSynced = bookmarksSynced,
            ),
        )
    }

    /**
     * `Episode`, `Series` and `Season` tiles are keyed by `providerSeriesId`, and every other type
     * by `id`. For example, an `Episode` with `providerSeriesId` "S1" and `id` "E9" matches params
     * whose `providerSeriesId` is "S1", not a lookup for "E9".
     */
    private fun ContentMarker.idFromCw(): String = when (this) {
        is Episode -> providerSeriesId
        is Programme -> id
        is Series -> providerSeriesId
        is ShortForm -> id
        is SingleLiveEvent -> id
        is CmsImageMaster -> id
        is AssetListResponse -> id
        is LinearAsset -> id
        is LinearSlot -> id
        is Link -> id
        is LiveEpg -> id
        is MenuLink -> id
        is Rail -> id
        is Season -> providerSeriesId
    }

    private suspend fun successContinueWatching(
        providerSeriesId: String?,
        id: String,
        isTvSeries: Boolean,
        groupLink: AssetListResponse,
        bookmarksSynced: Boolean,
    ): Result<ContinueWatchingState, Throwable> {
        // A non-null `providerSeriesId` wins and `id` is ignored. With `providerSeriesId` null and
        // `id` "P7", tiles are compared against "P7".
        val assetIdMatch = providerSeriesId ?: id
        // A group with null items counts as "not in Continue Watching", not as an error.
        val items = groupLink.items ?: return noContinueWatchingResult(bookmarksSynced)
        // `find` returns the first matching tile, so any later duplicates with the same key are
        // ignored.
        val tile = items.find { it.idFromCw() == assetIdMatch }
            ?: return noContinueWatchingResult(bookmarksSynced)
        // The whole group is passed as `railLevel` alongside the single tile.
        val assetUiModel =
            tileAdapter.map(item = tile, railLevel = groupLink)

        // A null mapping becomes a `Failure` whether or not the asset is a series, so the Episode
        // step is never reached.
        return when (assetUiModel) {
            null -> {
                Log2.debug(tag = "WatchNow") { unmappedAssetMessage() }
                Result.Failure(Throwable(UnmappedAssetErrorMessage))
            }

            else -> if (!isTvSeries) {
                // When `isTvSeries` is false, the programme state is returned even if the matched
                // tile is an `Episode`.
                programmeOrSleResult(collectionAssetUiModel = assetUiModel, bookmarksSynced = bookmarksSynced)
            } else {
                assetIsTvSeries(
                    tile = tile,
                    collectionAssetUiModel = assetUiModel,
                    bookmarksSynced = bookmarksSynced,
                )
            }
        }
    }

    private fun errorResult(error: Throwable): Result<ContinueWatchingState, Throwable> {
        Log2.debug(tag = "WatchNow") { errorMessage(error) }
        return Result.Failure(error)
    }

    /**
     * Adapts the upstream `FlowCollector` to the producer channel. It holds the producer, the use
     * case and the request `params` for the life of one collection.
     */
    private class ContinueWatchingCollector(
        private val producerScope: ProducerScope<Result<ContinueWatchingState, Throwable>>,
        private val useCase: ObserveAssetFromContinueWatchingUiModelsUseCaseImpl,
        private val params: ContinueWatchingParams,
    ) : FlowCollector<Result<GroupLinkState.Result, Throwable>> {

        override suspend fun emit(value: Result<GroupLinkState.Result, Throwable>) {
            when (value) {
                is Result.Success -> {
                    // Splits the upstream result into the group link and the sync flag by
                    // component order, first and second.
                    val (
                        groupLink: AssetListResponse,
                        bookmarksSynced: Boolean,
                    ) = value.value
                    // `send` may suspend while the channel's buffer is full, which holds back
                    // handling of further upstream emissions.
                    producerScope.send(
                        useCase.successContinueWatching(
                            providerSeriesId = params.providerSeriesId,
                            id = params.id,
                            isTvSeries = params.isTvSeries,
                            groupLink = groupLink,
                            bookmarksSynced = bookmarksSynced,
                        ),
                    )
                }

                is Result.Failure -> {
                    // An upstream failure is forwarded as a `Failure` element instead of ending
                    // the flow, so later upstream emissions are still handled.
                    producerScope.send(useCase.errorResult(value.error))
                }
            }
        }
    }

    private companion object {
        /**
         * These two strings become the messages of the `Throwable`s returned in `Failure` results.
         * The log texts below are built separately, even where the wording is the same.
         */
        private const val TvSeriesEpisodeErrorMessage =
            "Could not map Episode for TvSeries. Asset is not an Episode."
        private const val UnmappedAssetErrorMessage = "Asset could not be mapped"

        private fun notInContinueWatchingMessage(): String {
            return "Asset is not in Continue Watching"
        }

        private fun programmeOrSleMessage(): String {
            return "Asset is a Programme or SLE and is in ContinueWatching"
        }

        private fun episodeMessage(): String {
            return "Asset is an Episode and is in ContinueWatching"
        }

        private fun unmappedAssetMessage(): String {
            return "Asset could not be mapped"
        }

        private fun errorMessage(e: Throwable): String {
            return "Could not get ContinueWatching. Error: $e"
        }
    }
}
