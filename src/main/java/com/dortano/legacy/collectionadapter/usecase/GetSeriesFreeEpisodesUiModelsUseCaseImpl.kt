/*
 * Streams a series' free episodes as a Result-wrapped list of PDP episodes. observeSeasons builds
 * the upstream request from the provider series id and wraps that flow. The wrapper's collector
 * maps each catalog episode through episodeAdapter.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.catalog2.Episode as CatalogEpisode
import app.channel.events.AssetId
import common.result.Result
import com.dortano.feature.collections.usecase.SeriesEpisodesUseCase
import com.dortano.legacy.collectionadapter.adapter.pdp.EpisodeAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdp.series.Episode

internal class GetSeriesFreeEpisodesUiModelsUseCaseImpl(
    private val getSeriesFreeEpisodesUseCase: SeriesEpisodesUseCase,
    private val episodeAdapter: EpisodeAdapter,
) : SeasonListUseCase {
    /**
     * The id is wrapped as a channel asset id without any checks, so an empty string is passed on
     * unchanged.
     */
    override fun observeSeasons(providerSeriesId: String): Flow<Result<List<Episode>, Throwable>> =
        GetSeriesFreeEpisodesFlow(getSeriesFreeEpisodesUseCase.getEpisodes(AssetId.ChannelAssetId(providerSeriesId)))

    private inner class GetSeriesFreeEpisodesFlow(
        private val flow: Flow<List<CatalogEpisode>>,
    ) : Flow<Result<List<Episode>, Throwable>> {
        override suspend fun collect(collector: FlowCollector<Result<List<Episode>, Throwable>>) {
            flow.collect(GetSeriesFreeEpisodesMapCollector(collector))
        }
    }

    private inner class GetSeriesFreeEpisodesMapCollector(
        private val collector: FlowCollector<Result<List<Episode>, Throwable>>,
    ) : FlowCollector<List<CatalogEpisode>> {
        override suspend fun emit(value: List<CatalogEpisode>) {
            // Order and size are kept, so an empty upstream list yields a Success with an empty
            // list.
            val episodes = value.map { episodeAdapter.map(it) }
            // Only Success is built here, so an exception from upstream or from the adapter
            // escapes collect instead of becoming a Failure.
            val result = Result.Success<List<Episode>, Throwable>(episodes)
            collector.emit(result)
        }
    }
}
