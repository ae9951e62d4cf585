/*
 * Streams a series with its bookmark data for a channel asset id. The fresh series asset is
 * fetched first. Each result then switches to a cached-bookmarks flow keyed by every episode's
 * variant id, and each bookmark emission is mapped onto the series. A failed fetch, a non-Series
 * value or null seasons emits null.
 */
package com.dortano.feature.collections.usecase

import app.asset.AssetSelector
import app.catalog2.Series
import com.galratec.core.asset.usecase.GetFreshAsset
import com.dortano.feature.bookmarks.usecase.GetCachedBookmarksUseCase
import result.Result
import app.channel.events.AssetId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import seriesmapper.mapSeries

internal class GetSeriesUseCaseImpl(
    private val getFreshAsset: GetFreshAsset,
    private val getCachedBookmarksUseCase: GetCachedBookmarksUseCase,
) : SeriesResponseUseCase {
    override fun getSeriesResponse(providerSeriesId: AssetId.ChannelAssetId): Flow<Series?> {
        // flatMapLatest cancels the previous bookmarks flow when a new asset result arrives.
        return getFreshAsset.execute(AssetSelector.SeriesAsset(providerSeriesId))
            .flatMapLatest { result ->
                // A failed or non-series result yields a single null
                val series = when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> null
                } as? Series

                if (series == null) {
                    return@flatMapLatest flowOf(null)
                }
                // An empty seasons list is not null, so it continues with an empty id list.
                val seasons = series.seasons ?: return@flatMapLatest flowOf(null)

                // Episodes with null lists count as empty, and ids keep season order with
                // duplicates.
                val providerVariantIds = seasons
                    .map { season -> season.episodes.orEmpty() }
                    .flatten()
                    .map { it.providerVariantId }

                getCachedBookmarksUseCase(GetCachedBookmarksUseCase.Params(providerVariantIds))
                    .map { series.mapSeries(it) }
            }
    }
}
