/*
 * Builds a watch-next request from the current user's segmentation and the series parameters,
 * reads it from the repository as a flow, and adds a bookmark position to each successful
 * emission. invoke maps every repository result through getWatchNextWithBookmark, which asks
 * getBookmark for the variant's bookmark. Failures pass through unchanged.
 */
package com.dortano.legacy.watchnext.usecase

import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.bookmarks.usecase.GetBookmarkUseCase
import com.dortano.feature.bookmarks.usecase.GetFreshBookmarkUseCase
import com.dortano.legacy.watchnext.repository.WatchNextLegacyRepository
import common.result.Result
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.StoreReadRequest
import watch.next.WatchNextLegacy
import watchnext.GetWatchNextLegacyInput

internal class GetWatchNextLegacyUseCaseImpl(
    private val watchNextLegacyRepository: WatchNextLegacyRepository,
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
    private val getBookmarkUseCase: GetBookmarkUseCase,
    private val getFreshBookmarkUseCase: GetFreshBookmarkUseCase
) : WatchNextSeriesUseCase {
    override fun invoke(params: WatchNextSeriesUseCase.Params): Flow<Result<WatchNextLegacy, Throwable>> = flow {
        // Only the first user-details emission is used. Missing content segments become an empty
        // list, while discovery segments below stay null.
        val contentSegments = observeUserDetailsUseCase().first()?.segmentation?.content?.map { it.name }
            ?: emptyList()
        val discoveryContentSegments = observeUserDetailsUseCase()
            .first()?.segmentation?.discovery?.map { it.name }

        val input = GetWatchNextLegacyInput(
            seriesId = params.providerSeriesId,
            contentSegments = contentSegments,
            discoveryContentSegments = discoveryContentSegments,
            seriesContentSegments = params.seriesContentSegments,
            smartCallToAction = params.smartCallToAction
        )

        // The whole input object is the cache key, so a change in segments, series or
        // call-to-action reads a separate cache entry.
        val storeRequest = StoreReadRequest.cached(
            key = input
        )

        emitAll(
            watchNextLegacyRepository.observe(storeRequest)
                .map { result ->
                    when (result) {
                        is Result.Success -> {
                            // A bookmark lookup suspends inside map, so it runs again for every
                            // successful emission before that emission goes downstream.
                            Result.Success(getWatchNextWithBookmark(result.value, params.useFreshData))
                        }

                        is Result.Failure -> {
                            Result.Failure(result.error)
                        }
                    }
                }
        )
    }

    /**
     * With useFreshData, the fresh use case is queried. Otherwise the regular use case is called
     * with refresh = true. In both cases only the first emitted value is returned.
     */
    private suspend fun getBookmark(providerVariantId: String, useFreshData: Boolean): Duration? {
        val bookmarks =
            if (useFreshData) getFreshBookmarkUseCase(GetFreshBookmarkUseCase.Params(providerVariantId = providerVariantId)) else
                getBookmarkUseCase(
                    GetBookmarkUseCase.Params(providerVariantId = providerVariantId, refresh = true)
                )

        val bookmark = bookmarks.first()
        return bookmark
    }

    private suspend fun getWatchNextWithBookmark(watchNext: WatchNextLegacy, useFreshData: Boolean): WatchNextLegacy {
        val bookmark = getBookmark(watchNext.asset.providerVariantId, useFreshData)
        // inWholeSeconds truncates, so a bookmark of 95.7 s becomes 95. A null bookmark becomes 0.
        val streamPosition = bookmark?.inWholeSeconds?.toInt() ?: 0

        // The bookmark position is written into streamPosition; asset.duration keeps its value.
        return watchNext.copy(
            streamPosition = streamPosition,
            asset = watchNext.asset.copy(
                duration = watchNext.asset.duration
            )
        )
    }
}
