package com.dortano.legacy.collectionadapter.usecase

import app.catalog.model.Episode
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.browse.usecase.GetProviderSeriesUseCase
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import com.dortano.legacy.collectionadapter.adapter.DurationFormatter
import com.dortano.legacy.collectionadapter.adapter.ShortformToTrailerItemMapper
import com.dortano.legacy.collectionadapter.mappers.toCollectionAssetUiModel
import com.dortano.legacy.collectionadapter.mappers.toItemBasicDetails
import common.result.Result
import kotlinx.coroutines.flow.first

/**
 * Builds basic details for a PDP tile; episodes are described through their parent series, other
 * content directly.
 */
class GetPdpAssetBasicDetailsUseCaseImpl(
    private val getEpisodeSeriesUseCase: GetProviderSeriesUseCase,
    private val getSeriesUiModelsUseCase: SeriesFreeEpisodesProvider,
    private val adapterUtils: AdapterUtils,
    private val shortformToTrailerItemMapper: ShortformToTrailerItemMapper,
    private val durationAdapter: DurationFormatter
) : GetPdpAssetBasicDetailsUseCase {

    @Suppress("MagicNumber")
    override suspend fun execute(
        params: GetPdpAssetBasicDetailsUseCase.Params
    ): ItemBasicDetails {
        return when (val tile = params.tile) {
            is Episode -> {
                // The series is fetched by the episode's provider series id, not by the episode
                // itself.
                val response = getEpisodeSeriesUseCase.execute(
                    GetProviderSeriesUseCase.GetProviderSeriesParams(
                        tile.providerSeriesId
                    )
                )
                // A failed lookup becomes null so the free-episodes path below takes over instead
                // of throwing.
                val series = when (response) {
                    is Result.Success -> response.value
                    is Result.Failure -> null
                }
                // Falls back to the first emission of the series free episodes when the series is
                // missing or maps to null; first() suspends until one arrives and throws if the
                // flow completes empty.
                series?.toCollectionAssetUiModel(
                    adapterUtils = adapterUtils,
                    shortformToTrailerItemMapper = shortformToTrailerItemMapper,
                    rail = params.rail
                ) ?: getSeriesUiModelsUseCase.getSeriesFreeEpisodes(tile.providerSeriesId).first()
            }
            else -> tile.toItemBasicDetails(
                adapterUtils = adapterUtils,
                shortformToTrailerItemMapper = shortformToTrailerItemMapper,
                rail = params.rail,
                durationFormatter = durationAdapter
            )
        }
    }
}
