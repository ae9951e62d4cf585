/*
 * Streams a series' episodes together with their cached bookmarks. The series is requested with
 * all of its episodes, its seasons are flattened in order into one list, and that list and its
 * bookmarks are passed to annotate.
 */
package com.dortano.feature.collections.usecase

import app.asset.AssetSelector
import app.catalog2.Episode
import app.catalog2.Series
import app.channel.events.AssetId
import com.galratec.core.asset.usecase.GetFreshAsset
import com.dortano.feature.bookmarks.usecase.GetCachedBookmarksUseCase
import result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import mapper.annotate

class GetSeriesEpisodesUseCaseImpl(
    private val getFreshAsset: GetFreshAsset,
    private val getCachedBookmarksUseCase: GetCachedBookmarksUseCase,
) : SeriesUseCase {

    override fun fetchSeries(providerSeriesId: AssetId.ChannelAssetId): Flow<List<Episode>> {
        return getFreshAsset.execute(
            getAssetInput = AssetSelector.SeriesAsset(
                id = providerSeriesId,
                additionalContent = AssetSelector.SeriesAsset.SeriesAdditionalContent.AllEpisodesAdditionalContent,
            ),
        )
            .map { result -> (result as? Result.Success<*>)?.value as? Series }
            .map { series -> series?.seasons?.flatMap { season -> season.episodes ?: emptyList() } ?: emptyList() }
            .flatMapLatest { episodes ->
                getCachedBookmarksUseCase(
                    GetCachedBookmarksUseCase.Params(
                        episodes.map(Episode::providerVariantId),
                    ),
                )
                    .map { bookmarks -> episodes.annotate(bookmarks) }
            }
    }
}
