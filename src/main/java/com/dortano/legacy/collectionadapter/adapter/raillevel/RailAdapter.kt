/*
 * Turns a catalogue Rail into a CollectionRailUiModel, or returns null when
 * adapterUtils.hasLiveImageTile reports true for it. Each marker is passed to TileAdapter.map with
 * its position and the caller's parentIndex, and null results are dropped. The render hint sets
 * the hide-title flag, view-all and layout. AdapterUtils supplies the endpoint, template, premium
 * badge and campaign, and missing optional fields fall back to empty strings, false or empty
 * lists.
 */
package com.dortano.legacy.collectionadapter.adapter.raillevel

import app.catalog2.ContentMarker
import app.catalog2.Rail
import app.catalog2.RenderHint
import collection.CollectionType
import app.collection.model.CollectionRailUiModel
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import com.dortano.legacy.collectionadapter.provider.TileAdapter
import logging.Log2
import tiles.tileIdOf

class RailAdapter(
    private val tileAdapter: TileAdapter,
    private val adapterUtils: AdapterUtils
) {

    /**
     * The secondaryNavigation check comes first, so a hint that also names the grid group template
     * still gives SecondaryNavigation; a null secondaryNavigation counts as false.
     */
    private fun resolveLayout(renderHint: RenderHint): CollectionRailUiModel.RailRenderTemplate {
        return when {
            renderHint.secondaryNavigation == true -> CollectionRailUiModel.RailRenderTemplate.SecondaryNavigation
            renderHint.groupTemplate == CollectionType.COLLECTION_GRID.value -> CollectionRailUiModel.RailRenderTemplate.Grid
            else -> CollectionRailUiModel.RailRenderTemplate.Rail
        }
    }

    /**
     * Used only as the debug message when a marker yields no tile.
     */
    private fun describeFiltering(marker: ContentMarker, rail: Rail) =
        "Filtering ${marker.tileIdOf()} for rail ${rail.id}"

    /**
     * A null items list gives a rail with no tiles, not a null result.
     */
    suspend fun map(item: Rail, parentIndex: Int?): CollectionRailUiModel? {
        if (adapterUtils.hasLiveImageTile(item)) return null

        // markers the tile adapter can't build are logged and left out
        val tiles = item.items?.mapIndexedNotNull { index, marker ->
            tileAdapter.map(marker, item, index, parentIndex).also {
                // The index is the marker's place in the original list, so it is unchanged by
                // earlier markers being dropped.
                if (it == null) Log2.debug(message = { describeFiltering(marker, item) })
            }
        } ?: emptyList()

        // A missing renderHint or a null hideTitle both give false.
        val shouldHideUpNextDetails: Boolean = item.renderHint?.run {
            this.hideTitle == true
        } ?: false

        val hasPremiumTag = adapterUtils.shouldShowPremiumBadge(item.contentSegments ?: emptyList())

        // groupId is always empty and params always null here; privacyRestrictions becomes a new
        // ArrayList when present.
        return CollectionRailUiModel(
            id = item.id,
            groupId = "",
            linkId = item.linkId ?: "",
            endpoint = adapterUtils.buildPosterPath(item.id),
            title = item.title ?: "",
            headerImageUrl = item.image?.url ?: "",
            hideTitle = shouldHideUpNextDetails,
            template = adapterUtils.getRailTitle(item),
            params = null,
            railCollectionListUiModel = tiles.toList(),
            viewAll = item.renderHint?.viewAll ?: false,
            renderTemplate = item.renderHint?.let { resolveLayout(it) } ?: CollectionRailUiModel.RailRenderTemplate.Rail,
            type = item.type.value,
            sectionNavigation = item.sectionNavigation ?: "",
            privacyRestrictions = item.privacyRestrictions?.let { ArrayList(it) },
            showPremiumBadge = hasPremiumTag,
            campaign = adapterUtils.getCampaign(item.campaigns)
        )
    }
}
