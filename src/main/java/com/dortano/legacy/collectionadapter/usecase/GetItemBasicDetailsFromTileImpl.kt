package com.dortano.legacy.collectionadapter.usecase

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.RailTileLookup
import com.dortano.feature.collections.usecase.GetAssetByProviderVariantIdUseCase
import com.dortano.legacy.collectionadapter.adapter.pdp.ItemBasicDetailsSource
import com.dortano.legacy.collectionadapter.mappers.ContentMapper
import app.catalog.model.Programme
import app.catalog.model.RailDefinition
import app.catalog.model.Series
import common.result.Result

public class GetItemBasicDetailsFromTileImpl(
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCampaignToTrack: RailTileLookup,
    private val getAssetByProviderVariantId: GetAssetByProviderVariantIdUseCase,
    private val itemBasicDetailsAdapter: ItemBasicDetailsSource,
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
                assetId = assetId,
                hubSlug = null,
            ),
        )

        // A failed or missing tile lookup ends here with null, before any campaign is resolved.
        val tile = (cachedItem as? Result.Success)?.value ?: return null

        // Rail, page and parent page refs are passed only when their ids are non-null.
        val campaign = getCampaignToTrack.resolve(
            tileRef = RailTileLookup.TileRef.TileRefByValue(tile),
            railRef = railId?.let { RailTileLookup.RailRef.RailRefById(it) },
            pageRef = pageId?.let { RailTileLookup.PageRef.PageRefById(it) },
            parentPageRef = parentPageId?.let { RailTileLookup.PageRef.PageRefById(it) },
            mapSeriesCampaign = { ContentMapper.mapSponsorBrand(it) },
            mapProgrammeCampaign = { ContentMapper.mapSponsor(it) },
        )

        val collectionAssetViewModel = when {
            // Upcoming programmes, or a requested trailer, use the first trailer clip.
            tile is Programme && (tile.isUpcoming || showTrailer) -> {
                tile.trailers
                    .firstOrNull()
                    ?.let { ContentMapper.mapClip(it, campaign) }
            }

            tile is Programme -> {
                ContentMapper.mapTile(tile, campaign)
            }

            // A series with a provider variant id is looked up by that id, and the series' own
            // campaign takes priority over the resolved one.
            tile is Series && providerVariantId != null -> {
                val seriesCampaign = tile.assetCampaign?.let(ContentMapper::mapSponsor) ?: campaign
                getAssetByProviderVariantId(
                    assetProviderVariantId = providerVariantId,
                    campaign = seriesCampaign,
                )
            }

            tile is Series -> {
                // Same rule as for programmes: an upcoming series or a requested trailer uses the
                // first trailer clip, and null when none exists.
                if (tile.isUpcoming || showTrailer) {
                    tile.trailers
                        .firstOrNull()
                        ?.let { ContentMapper.mapClip(it, campaign) }
                } else {
                    ContentMapper.mapTile(tile, campaign)
                }
            }

            else -> {
                ContentMapper.mapTile(tile, campaign)
            }
        }

        // Details are fetched only when a view model was produced; otherwise the result is null.
        return collectionAssetViewModel?.let {
            itemBasicDetailsAdapter.fetchBasicDetails(it)
        }
    }
}
