/*
 * Works out which sponsor or asset campaign, if any, to show for a tile on a rail within a page,
 * and returns it through one of two mappers that the caller supplies. Tile, rail and page
 * references come either as ids, which are looked up through the cached use cases, or as values
 * that are already loaded. A failed lookup becomes null rather than an error. The tile's own
 * placement campaign is checked first, then the rail's sponsors and campaign, and then the page's
 * or parent page's campaign. The CollectionHubSponsorship flag gates every path that is based on a
 * campaign.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.AssetCampaign
import app.catalog.model.CatalogueLink
import app.catalog.model.Collection2
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.Group
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import app.catalog.model.Sponsor
import app.catalog.model.assetCampaign
import app.features.FeatureFlag
import app.features.FeatureFlags
import common.result.Result

internal class GroupLink(
    private val featureFlags: FeatureFlags,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedPageUseCase: GetPageUseCase,
    private val getCachedRailWithoutTiles: PageFetchUseCase,
) : RailTileLookup {

    /**
     * Gives the id string for either kind of page ref, which is passed to the rail lookup as its
     * page hint.
     */
    private fun pageId(page: RailTileLookup.PageRef): String =
        when (page) {
            is RailTileLookup.PageRef.ById -> page.id.value
            is RailTileLookup.PageRef.PageRefUnspecified -> page.page.atomId.value
        }

    /**
     * A failed fetch, or a fetched item that is not a Group, gives null, so the page fallbacks
     * below then return null.
     */
    private suspend fun resolvePage(page: RailTileLookup.PageRef): Group? = when (page) {
        is RailTileLookup.PageRef.ById -> (
            getCachedPageUseCase.getPage(
                page.id.value,
            ) as? Result.Success<ContentItem, Throwable>
            )?.value

        is RailTileLookup.PageRef.PageRefUnspecified -> page.page
    } as? Group

    /**
     * If the lookup fails or the rail is not a CollectionRail, this gives null, which turns off
     * the template checks and every rail-level sponsor.
     */
    private suspend fun resolveRail(
        rail: RailTileLookup.RailRef,
        page: RailTileLookup.PageRef?,
    ): CollectionRail? = when (rail) {
        is RailTileLookup.RailRef.ById -> (
            getCachedRailWithoutTiles.fetch(
                id = rail.id,
                pageId = page?.let(::pageId),
            ) as? Result.Success<RailDefinition, Throwable>
            )?.value

        is RailTileLookup.RailRef.ByValue -> rail.rail
    } as? CollectionRail

    /**
     * A failed cached lookup gives null, so no tile campaign can take priority.
     */
    private suspend fun resolveTile(tile: RailTileLookup.TileRef): Content? = when (tile) {
        is RailTileLookup.TileRef.ById -> (
            getCachedTileUseCase.execute(
                GetItemUseCase.Params(tile.id),
            ) as? Result.Success<Content, Throwable>
            )?.value

        is RailTileLookup.TileRef.ByValue -> tile.tile
    }

    override suspend fun <T> invoke(
        tile: RailTileLookup.TileRef?,
        rail: RailTileLookup.RailRef?,
        page: RailTileLookup.PageRef?,
        parentPage: RailTileLookup.PageRef?,
        mapSponsor: (Sponsor) -> T,
        mapAssetCampaign: (AssetCampaign) -> T,
    ): T? {
        val tileDetail = tile?.let { resolveTile(it) }
        // The rail lookup uses page, not parentPage, as its hint.
        val railDetail = rail?.let { resolveRail(it, page) }

        // On Highlight/Showcase rails the tile's own campaign wins when it is placed in the
        // spotlight (Highlight) or showcase (Showcase). Linked tiles only qualify when collection
        // hub sponsorship is enabled.
        val isHighlight = railDetail?.metadata?.renderHint?.template == RenderHint.Template2.Highlight
        val isShowcase = railDetail?.metadata?.renderHint?.template == RenderHint.Template2.Showcase
        val isFeaturePlacementEnabled = featureFlags.isEnabled(FeatureFlag.CollectionHubSponsorship)
        val isLinkedContent =
            tileDetail is CatalogueLink || tileDetail is Collection2
        val isSponsorable = !isLinkedContent || isFeaturePlacementEnabled

        val tileAssetCampaign = tileDetail?.assetCampaign()
        val isSpotlightSponsored = tileAssetCampaign?.placement?.spotlight == true
        val isShowcaseSponsored = tileAssetCampaign?.placement?.showcase == true
        if (isSponsorable && (
                (isHighlight && isSpotlightSponsored) ||
                    (isShowcase && isShowcaseSponsored)
                )
        ) {
            // This cannot throw, because either sponsored flag being true means the tile campaign
            // was not null.
            return mapAssetCampaign(requireNotNull(tileAssetCampaign))
        }

        // Normal rail-level sponsor resolution
        val sponsor = railDetail?.sponsors?.firstOrNull()
        val railAssetCampaign = railDetail?.assetCampaign
        val showSponsored =
            sponsor != null && page != null
        val showSponsoredCollectionHub =
            railAssetCampaign != null && page == null && isFeaturePlacementEnabled
        val showSponsoredNoPage = sponsor != null && page == null

        // Branch order settles ties between cases. Take a rail with both a sponsor and a campaign
        // and no page. With the flag on, the campaign wins because the collection-hub case is
        // checked before the no-page sponsor case. With the flag off, the sponsor wins.
        return when {
            showSponsored -> mapSponsor(sponsor)
            showSponsoredCollectionHub -> mapAssetCampaign(railAssetCampaign)
            showSponsoredNoPage -> mapSponsor(sponsor)
            else -> when {
                // Fall back to the page's campaign, shown only when collection hub sponsorship is enabled.
                page != null -> {
                    val groupAssetCampaign = resolvePage(page)?.assetCampaign
                    if (groupAssetCampaign != null && isFeaturePlacementEnabled) {
                        mapAssetCampaign(groupAssetCampaign)
                    } else {
                        null
                    }
                }

                // Without a page, the parent page's campaign is mapped but only returned when the flag is enabled.
                parentPage != null -> {
                    // mapAssetCampaign is called whenever the parent page has a campaign, even
                    // when the flag is off and the mapped result is then thrown away.
                    val parentMapped = resolvePage(parentPage)?.assetCampaign?.let(mapAssetCampaign)
                    if (isFeaturePlacementEnabled) parentMapped else null
                }

                else -> null
            }
        }
    }
}
