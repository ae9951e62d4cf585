/*
 * Resolves the basic details for a tile that is looked up by asset id. It reads the tile from the
 * browse cache and looks up a campaign from the optional rail, page and parent page. It then picks
 * one catalogue asset: the first trailer, the tile's own record from the schedule database, or,
 * for a series with a provider variant id, the asset for that variant. The chosen asset goes to
 * ItemBasicDetailsSource. The result is null when the cache read does not succeed or when no asset
 * is found.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.browse.db.datasource.ScheduleDatabaseDataSource
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.RailTileLookup
import com.dortano.feature.collections.usecase.GetAssetByProviderVariantIdUseCase
import com.dortano.legacy.collectionadapter.adapter.pdp.ItemBasicDetailsSource
import app.catalog.model.AssetCampaign
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.Episode
import app.catalog.model.Programme
import app.catalog.model.RailDefinition
import app.catalog.model.Series
import app.catalog.model.ShortForm
import app.catalog.model.SingleLiveEvent
import app.catalog.model.Sponsor
import app.catalog2.AssetSponsor
import app.catalog2.LinkedEpisodesMarker
import app.mapper4.toContent
import common.result.Result

internal class GetItemBasicDetailsFromTileImpl(
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCampaignToTrack: RailTileLookup,
    private val getAssetByProviderVariantId: GetAssetByProviderVariantIdUseCase,
    private val itemBasicDetailsAdapter: ItemBasicDetailsSource,
    private val tileDatabaseDataSource: ScheduleDatabaseDataSource,
) : GetItemBasicDetailsUseCase2 {

    override suspend fun getItemBasicDetails(
        assetId: String,
        railId: RailDefinition.ContentId?,
        pageId: String?,
        providerVariantId: String?,
        showTrailer: Boolean,
        parentPageId: String?,
    ): ItemBasicDetails? {
        val cachedItem = getCachedTileUseCase(
            GetItemUseCase.Params(
                id = Content.Id(assetId),
            ),
        )

        // Any result other than Success, including a failure, returns null before any campaign
        // lookup.
        val tile = (cachedItem as? Result.Success)?.value ?: return null

        // A rail, page or parent-page reference is built only when its id is non-null. The two
        // lambdas give the lookup the same AssetSponsor shape for a rail's Sponsor and a tile's
        // AssetCampaign.
        val campaign = getCampaignToTrack.invoke(
            tile = RailTileLookup.TileRef.ByValue(tile),
            rail = railId?.let { RailTileLookup.RailRef.ById(it) },
            page = pageId?.let { RailTileLookup.PageRef.ById(ContentItem.Id(it)) },
            parentPage = parentPageId?.let { RailTileLookup.PageRef.ById(ContentItem.Id(it)) },
            mapSponsor = { it.mapSponsorBrand() },
            mapAssetCampaign = { it.mapSponsor() },
        )

        // Branch order matters. The trailer case must come before the plain Programme case. A
        // Series with a provider variant id goes to the variant lookup even when it is upcoming or
        // a trailer was requested.
        val collectionAssetViewModel = when {
            // Upcoming programmes, or a requested trailer, use the first trailer clip.
            tile is Programme && (tile.isUpcoming || showTrailer) -> {
                // If the programme has no cached record or no trailers, the result is null, not
                // the programme itself. The trailer gets its own withSponsor call because it is a
                // separate asset from the programme whose campaign mapTile filled in.
                tile.mapTile(campaign)?.trailers()
                    ?.firstOrNull()
                    ?.withSponsor(campaign)
            }

            tile is Programme -> {
                tile.mapTile(campaign)
            }

            tile is Series && providerVariantId != null -> {
                // The series' own campaign, mapped to a sponsor, takes precedence over the
                // campaign from the rail lookup.
                val seriesCampaign = tile.assetCampaign?.mapSponsor() ?: campaign
                getAssetByProviderVariantId(
                    providerVariantId = providerVariantId,
                    assetCampaign = seriesCampaign,
                )
            }

            tile is Series -> {
                // This is the same rule as for programmes. An upcoming series, or one shown for a
                // trailer, becomes its first trailer, or null when it has none.
                if (tile.isUpcoming || showTrailer) {
                    tile.mapTile(campaign)?.trailers()
                        ?.firstOrNull()
                        ?.withSponsor(campaign)
                } else {
                    tile.mapTile(campaign)
                }
            }

            else -> {
                // Episodes, short forms and single live events resolve by their provider variant
                // id. Any other tile type maps to null, so the method returns null.
                tile.mapTile(campaign)
            }
        }

        // fetchBasicDetails is called only when an asset was chosen.
        return collectionAssetViewModel?.let {
            itemBasicDetailsAdapter.fetchBasicDetails(it)
        }
    }

    /**
     * The tile's catalogue asset, read from the tile's record in the browse cache (a series by its
     * provider series id, the other playable tiles by their provider variant id); other tiles, and a
     * tile with no record, give null. The asset's own campaign is kept; the parent's is the fallback.
     */
    private fun Content.mapTile(parentSponsor: AssetSponsor?): LinkedEpisodesMarker? = when (this) {
        is Series -> tileDatabaseDataSource.getSeriesById(providerSeriesId)
        is Programme -> tileDatabaseDataSource.getVariantById(providerVariantId)
        is Episode -> tileDatabaseDataSource.getVariantById(providerVariantId)
        is ShortForm -> tileDatabaseDataSource.getVariantById(providerVariantId)
        is SingleLiveEvent -> tileDatabaseDataSource.getVariantById(providerVariantId)
        else -> null
    }?.toContent()?.withSponsor(parentSponsor)
}

/** The asset's trailer clips, for the assets that carry them. */
private fun LinkedEpisodesMarker.trailers(): List<app.catalog2.ShortForm>? = when (this) {
    is app.catalog2.Programme -> trailers
    is app.catalog2.Series -> trailers
    is app.catalog2.Episode -> trailers
    is app.catalog2.SingleLiveEvent -> trailers
    else -> null
}

/** An own campaign takes precedence; the parent's sponsor is only the fallback. */
private fun LinkedEpisodesMarker.withSponsor(parentSponsor: AssetSponsor?): LinkedEpisodesMarker = when (this) {
    is app.catalog2.Programme -> copy(assetCampaign = assetCampaign ?: parentSponsor)
    is app.catalog2.Series -> copy(assetCampaign = assetCampaign ?: parentSponsor)
    is app.catalog2.Episode -> copy(assetCampaign = assetCampaign ?: parentSponsor)
    is app.catalog2.ShortForm -> copy(assetCampaign = assetCampaign ?: parentSponsor)
    is app.catalog2.SingleLiveEvent -> copy(assetCampaign = assetCampaign ?: parentSponsor)
    else -> this
}

/** A campaign as a sponsor: campaigns carry no images here, and no placement. */
private fun AssetCampaign.mapSponsor(): AssetSponsor = AssetSponsor(
    id = id,
    images = emptyList(),
    campaignTrackingId = campaignTrackingId,
    name = name,
    pixelFreeWheelUrl = pixelFreeWheelUrl,
    pixelThirdpartyUrl = pixelThirdPartyUrl,
    placement = null,
    title = title,
)

/** Same shape as mapSponsor, so a rail's sponsor and a tile's campaign are used alike. */
private fun Sponsor.mapSponsorBrand(): AssetSponsor = AssetSponsor(
    id = id,
    images = emptyList(),
    campaignTrackingId = campaignTrackingId,
    name = name,
    pixelFreeWheelUrl = pixelFreeWheelUrl,
    pixelThirdpartyUrl = pixelThirdPartyUrl,
    placement = null,
    title = title,
)
