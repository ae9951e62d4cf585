/*
 * Resolves the basic details shown on a PDP for a tile. An episode is resolved through its series:
 * the provider series is fetched and looked up in the browse cache. If that gives nothing, the
 * first value of the series' free-episodes flow is used. Any other tile is looked up in the cache
 * directly. Tile kinds the cache lookup does not handle give null.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.catalog.model.Content
import app.catalog.model.Episode
import app.catalog.model.Programme
import app.catalog.model.Series
import app.catalog.model.ShortForm
import app.catalog.model.SingleLiveEvent
import app.mapper4.toContent
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.browse.db.datasource.ScheduleDatabaseDataSource
import com.dortano.feature.browse.usecase.GetProviderSeriesUseCase
import com.dortano.legacy.collectionadapter.adapter.pdp.ItemBasicDetailsSource
import common.result.Result
import kotlinx.coroutines.flow.first

/**
 * getSeriesUiModelsUseCase is used only as the fallback for episode tiles whose series gives no
 * details.
 */
internal class GetPdpAssetBasicDetailsUseCaseImpl(
    private val getEpisodeSeriesUseCase: GetProviderSeriesUseCase,
    private val getSeriesUiModelsUseCase: SeriesFreeEpisodesProvider,
    private val itemBasicDetailsAdapter: ItemBasicDetailsSource,
    private val tileDatabaseDataSource: ScheduleDatabaseDataSource,
) : GetPdpAssetBasicDetailsUseCase {

    @Suppress("MagicNumber")
    override suspend fun invoke(
        params: GetPdpAssetBasicDetailsUseCase.Params
    ): ItemBasicDetails? {
        return when (val tile = params.tile) {
            is Episode -> {
                // The lookup uses the episode's providerSeriesId, not its own variant id, so the
                // details describe the series.
                val response = getEpisodeSeriesUseCase.execute(
                    GetProviderSeriesUseCase.Params(
                        tile.providerSeriesId
                    )
                )
                // A failed fetch is treated the same as a missing series. The error itself is
                // dropped, and control falls through to the free-episodes fallback.
                val series = when (response) {
                    is Result.Success -> response.value
                    is Result.Failure -> null
                }
                // The fallback runs when there is no series or the cache has no record for it.
                // first() suspends until the free-episodes flow emits, and throws
                // NoSuchElementException if the flow completes without emitting.
                series?.toItemBasicDetails() ?: getSeriesUiModelsUseCase.getSeriesFreeEpisodes(tile.providerSeriesId).first()
            }
            else -> tile.toItemBasicDetails()
        }
    }

    /**
     * The tile's details, from its catalogue asset as the tile's record in the browse cache holds it
     * (a series by its provider series id, the other playable tiles by their provider variant id);
     * other tiles, and a tile with no record, give null.
     */
    private suspend fun Content.toItemBasicDetails(): ItemBasicDetails? = when (this) {
        is Series -> tileDatabaseDataSource.getSeriesById(providerSeriesId)
        is Programme -> tileDatabaseDataSource.getVariantById(providerVariantId)
        is Episode -> tileDatabaseDataSource.getVariantById(providerVariantId)
        is ShortForm -> tileDatabaseDataSource.getVariantById(providerVariantId)
        is SingleLiveEvent -> tileDatabaseDataSource.getVariantById(providerVariantId)
        else -> null
    }?.toContent()?.let { itemBasicDetailsAdapter.fetchBasicDetails(it) }
}
