/*
 * Prefetches detail-page assets concurrently. Each asset id is turned into an asset selector and
 * requested through GetAsset, and its result flow is collected to completion. Successes are
 * logged, and when the asset has a season number they also trigger a season prefetch with the
 * returned value. Failures are only logged. The call returns once every asset's flow has finished.
 */
package com.dortano.feature.browse.prefetch

import app.channel.events.AssetId
import app.channel.events.EmptyAssetIdentifier
import app.channel.events.NodeIdRequest
import com.galratec.core.asset.usecase.GetAsset
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import logging.Log2
import result.Result
import app.asset.AssetSelector
import app.asset.LinearChannelEvent
import app.asset.SingleLiveEvent

internal class PrefetchPdpAssetsUseCaseImpl(
    private val getAsset: GetAsset,
    private val dispatcherProvider: DispatcherProvider,
    private val prefetchSeasonUseCase: PrefetchSeasonUseCase,
) : PrefetchPdpAssetsUseCase {

    override suspend fun invoke(params: PrefetchPdpAssetsUseCase.Params) {
        // Skips the dispatcher switch and coroutine setup when there is nothing to fetch.
        if (params.assets.isEmpty()) return
        // All requests run as children of this scope, so the call suspends until each has
        // completed, and an exception in one cancels the others.
        withContext(dispatcherProvider.main()) {
            params.assets
                .map { asset ->
                    async {
                        // Ids without a selector mapping yield null, and that asset is skipped.
                        mapAssetToRequest(asset.assetId)
                            ?.let { assetRequest ->
                                getAsset
                                    .execute(assetRequest, false)
                                    .onEach {
                                        when (it) {
                                            is Result.Success -> {
                                                val linkedEpisodesMarker = it.value
                                                Log2.debug(tag = "PDP") { "Prefetched PDP asset ${asset.assetId}" }
                                                // This runs for every Success emission, so a flow
                                                // that emits several successes prefetches the season
                                                // each time. Assets without a season number stop
                                                // here, such as programmes from a rail.
                                                asset.seasonNumber?.let { seasonNumber ->
                                                    prefetchSeasonUseCase.invoke(
                                                        PrefetchSeasonUseCase.Params(
                                                            linkedEpisodesMarker,
                                                            seasonNumber
                                                        )
                                                    )
                                                }
                                            }
                                            is Result.Failure -> {
                                                Log2.warn(tag = "PDP") { "Prefetch of PDP asset ${asset.assetId} failed" }
                                            }
                                        }
                                    }
                                    .collect()
                            }
                    }
                }
                .awaitAll()
        }
    }

    /**
     * Programme ids map to a provider-variant lookup, and series ids to a series request with the
     * detail-page collections content. Live-event and empty ids map to their event selectors. Any
     * other id kind returns null.
     */
    private fun mapAssetToRequest(it: AssetId): AssetSelector? =
        when (it) {
            is AssetId.ContentAssetId -> {
                AssetSelector.AssetByProviderVariantId(it)
            }

            is AssetId.ChannelAssetId -> {
                AssetSelector.SeriesAsset(
                    id = it,
                    additionalContent = AssetSelector.SeriesAsset.SeriesAdditionalContent.PdpCollectionsSeriesAdditionalContent
                )
            }

            is NodeIdRequest -> {
                SingleLiveEvent(it)
            }

            is EmptyAssetIdentifier -> {
                LinearChannelEvent(it)
            }

            else -> {
                null
            }
        }
}
