/*
 * Looks up a series by id and turns each response into a Series. The id is wrapped as a
 * ChannelAssetId for SeriesResponseUseCase, and SeriesAdapter converts each emitted response.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.channel.events.AssetId
import com.dortano.feature.collections.usecase.SeriesResponseUseCase
import com.dortano.legacy.collectionadapter.adapter.pdp.SeriesAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pdp.series.Series

class GetSeriesUiModelsUseCaseImpl(
    private val getSeriesUseCase: SeriesResponseUseCase,
    private val seriesAdapter: SeriesAdapter,
) : SeriesFreeEpisodesProvider {

    /**
     * A null response is emitted as null and never reaches the adapter.
     */
    override fun getSeriesFreeEpisodes(providerSeriesId: String): Flow<Series?> =
        getSeriesUseCase.getSeriesResponse(AssetId.ChannelAssetId(providerSeriesId))
            .map { response -> response?.let { seriesAdapter.toSeries(it) } }
}
