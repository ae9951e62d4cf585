/*
 * Adapts the collections series use case to the SeriesItem type: each list the series flow emits
 * is converted item by item through the adapter, and the converted list is re-emitted.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.dortano.feature.collections.usecase.SeriesUseCase
import com.dortano.legacy.collectionadapter.adapter.pdp.SeriesItemAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pdp.series.SeriesItem
import app.channel.events.AssetId.ChannelAssetId

internal class GetLegacySeriesEpisodesUseCaseImpl(
    private val getSeriesEpisodesUseCase: SeriesUseCase,
    private val seriesItemAdapter: SeriesItemAdapter,
) : GetLegacySeriesEpisodesUseCase {

    /**
     * Emits one converted list per upstream emission, in the same order; an empty upstream list
     * yields an empty list.
     */
    override fun invoke(providerSeriesId: ChannelAssetId): Flow<List<SeriesItem>> =
        getSeriesEpisodesUseCase.fetchSeries(providerSeriesId)
            .map { list ->
                list.map {
                    seriesItemAdapter.map(it)
                }
            }

}
