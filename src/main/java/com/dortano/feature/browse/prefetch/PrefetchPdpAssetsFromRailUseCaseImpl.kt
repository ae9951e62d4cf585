/*
 * Prefetches detail-page data for the tiles of a collection rail. The rail and a tile count go to
 * the tile prefetcher together with mapTile, which turns each supported tile into an asset id, an
 * optional season number and an optional background image URL. The asset ids and season numbers go
 * to the asset prefetcher first. The image URLs go to the image prefetcher only after that call
 * returns.
 */
package com.dortano.feature.browse.prefetch

import app.channel.events.AssetId
import app.channel.events.NodeIdRequest
import app.catalog.model.CatalogueItemType
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.Image
import app.catalog.model.Programme
import app.catalog.model.Series
import catalog.SingleLiveEvent
import app.catalog.model.TrailerShortForm
import app.cta.Action
import logging.Log2
import app.prefetch.model.PdpAssetToPrefetch

internal class PrefetchPdpAssetsFromRailUseCaseImpl(
    private val prefetchPdpAssetsUseCase: PrefetchPdpAssetsUseCase,
    private val prefetchImagesUseCase: PrefetchImagesUseCase,
    private val tileFetcher: TilePrefetcher
) : PrefetchPdpAssetsFromRailUseCase {

    override suspend fun invoke(params: PrefetchPdpAssetsFromRailUseCase.Params) {
        // Any other rail type is ignored, so nothing is prefetched.
        val rail = params.rail as? CollectionRail ?: return
        val fetcherResults = tileFetcher.prefetchTiles(
            rail,
            ::mapTile,
            params.tilesToPrefetch
        )

        val assets = fetcherResults.map { PdpAssetToPrefetch(it.assetId, it.seasonNumber) }
        // This suspends until the asset prefetch finishes, so image prefetching below starts only
        // afterwards.
        prefetchPdpAssetsUseCase.invoke(PrefetchPdpAssetsUseCase.Params(assets))

        // Tiles without a trailer landscape image contribute no URL, and neither does any live
        // event.
        val images = fetcherResults.mapNotNull { it.pdpBackgroundImage }
        prefetchImagesUseCase.invoke(PrefetchImagesUseCase.Params(images))
    }

    private data class FetcherResult(
        val assetId: AssetId,
        val seasonNumber: Int?,
        val pdpBackgroundImage: String?,
    )

    /**
     * Returns null for unsupported types, or when the tile's class does not match its declared
     * type.
     */
    private fun mapTile(tile: Content): FetcherResult? {
        return when (tile.type) {
            CatalogueItemType.Programme -> {
                (tile as? Programme)?.let {
                    FetcherResult(
                        assetId = AssetId.ContentAssetId(it.providerVariantId),
                        seasonNumber = null,
                        pdpBackgroundImage = getPdpBackgroundImage(it.trailers)
                    )
                }
            }

            CatalogueItemType.Series -> {
                (tile as? Series)?.let {
                    FetcherResult(
                        assetId = AssetId.ChannelAssetId(it.providerSeriesId),
                        seasonNumber = parseSeasonNumber(it),
                        pdpBackgroundImage = getPdpBackgroundImage(it.trailers)
                    )
                }
            }

            CatalogueItemType.SingleLiveEvent -> {
                (tile as? SingleLiveEvent)?.let {
                    FetcherResult(
                        assetId = NodeIdRequest(it.atomId),
                        seasonNumber = null,
                        pdpBackgroundImage = null
                    )
                }
            }

            else -> {
                null
            }
        }
    }

    private fun parseSeasonNumber(series: Series) =
        try {
            // Searches every call-to-action list and uses the season of the first Play action. No
            // Play action or no season info gives null.
            series.metadata.classification.callsToAction.values.flatten()
                .firstOrNull { it.action.kind == Action.ActionKind.Play }?.episodeSeasonInfo?.seasonNumber?.toInt()
        } catch (e: NumberFormatException) {
            // A season number that cannot be converted is logged and treated as missing, instead
            // of failing the whole rail.
            Log2.error(e, "PDP") { "Unable to get season number from CTA" }
            null
        }

    private fun getPdpBackgroundImage(trailers: List<TrailerShortForm>): String? {
        // Only the first trailer is consulted. No trailers, or no landscape image, gives null.
        return trailers
            .firstOrNull()
            ?.images
            ?.get(Image.ImageType.Landscape)
            ?.url
    }
}
