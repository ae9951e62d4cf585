package com.dortano.legacy.collectionadapter.adapter.raillevel

import app.catalog2.ContentMarker
import app.catalog2.Rail
import app.catalog2.RenderHint
import collectiontypes.CollectionType
import app.collection.model.CollectionRailUiModel
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import com.dortano.legacy.collectionadapter.provider.TileAdapter
import logging.Log2
import tiles.tileIdOf

class RailAdapter(
    private val tileAdapter: TileAdapter,
    private val adapterUtils: AdapterUtils
) {

    private fun resolveLayout(renderHint: RenderHint): CollectionRailUiModel.RailRenderTemplate {
        return when {
            renderHint.isSecondaryNavigation == true -> CollectionRailUiModel.RailRenderTemplate.SecondaryNavigation
            // Secondary navigation is checked first, so a hint that is both secondary navigation
            // and a grid collection type renders as SecondaryNavigation.
            renderHint.collectionType == CollectionType.COLLECTION_GRID.value -> CollectionRailUiModel.RailRenderTemplate.Grid
            else -> CollectionRailUiModel.RailRenderTemplate.Rail
        }
    }

    private fun describeFiltering(marker: ContentMarker, rail: Rail) =
        "Filtering ${marker.tileIdOf()} for rail ${rail.id}"

    suspend fun map(item: Rail, parentIndex: Int?): CollectionRailUiModel? {
        // Rails for which the live image tile check holds are dropped entirely: the caller gets
        // null rather than a rail with no tiles.
        if (adapterUtils.hasLiveImageTile(item)) return null

        // markers the tile adapter can't build are logged and left out
        val tiles = item.items?.mapIndexedNotNull { index, marker ->
            tileAdapter.buildTile(marker, item, index, parentIndex).also {
                // The message is built in a lambda, so the tile id string is only formed when
                // debug logging evaluates it.
                if (it == null) Log2.debug(message = { describeFiltering(marker, item) })
            }
        } ?: emptyList()

        // A missing render hint or a null isTemplate both count as false, so up-next details stay
        // visible.
        val shouldHideUpNextDetails: Boolean = item.renderHint?.run {
            this.isTemplate == true
        } ?: false

        // Null container tiers are treated as an empty list rather than skipping the badge check.
        val hasPremiumTag = adapterUtils.shouldShowPremiumBadge(item.containerTiers ?: emptyList())

        return CollectionRailUiModel(
            id = item.id,
            contentMarker = "",
            linkId = item.linkId ?: "",
            endpoint = adapterUtils.buildPosterPath(item.id),
            header = item.title ?: "",
            headerImageUrl = item.image?.url ?: "",
            shouldHideUpNextDetails = shouldHideUpNextDetails,
            tileEndpoint = adapterUtils.railTitle(item),
            internalDistribution = null,
            assets = tiles.toList(),
            isFeatured = item.renderHint?.isFeatured ?: false,
            layoutType = item.renderHint?.let { resolveLayout(it) } ?: CollectionRailUiModel.RailRenderTemplate.Rail,
            railType = item.type.value,
            pageNavigation = item.sectionNavigation ?: "",
            privacyRestrictions = item.privacyRestrictions?.let { ArrayList(it) },
            hasPremiumTag = hasPremiumTag,
            campaign = adapterUtils.getCampaign(item.campaigns)
        )
    }
}
