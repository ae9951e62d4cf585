/*
 * Maps one linked asset from a catalogue list response into a CollectionAssetUiModel for a tile
 * that links onward, shaped by the parent section it sits in. The parent decides the mode (grid
 * template, secondary-navigation hint, or neither), and that mode picks the image mapping and
 * content type. ImagesMapper supplies the images, while AdapterUtils supplies the rail title,
 * poster path, premium badge and access rights.
 */
package com.dortano.legacy.collectionadapter.adapter.tile

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.LayoutType
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import com.dortano.legacy.collectionadapter.adapter.ImagesMapper
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import app.catalog2.AssetListResponse
import app.catalog2.Collection2
import app.catalog2.Section
import app.sections2.SectionKind
import app.tiles2.id
import app.tiles2.linkId
import app.tiles2.renderHint
import app.tiles2.sectionNavigation
import app.tiles2.title

class GroupLinkTileAdapter(
    private val imageAdapter: ImagesMapper,
    private val adapterUtils: AdapterUtils,
) {
    /**
     * Matching ignores case, so "Collection" and "HUB" both resolve; any other type value gives
     * SectionKind.Unknown.
     */
    private fun resolveItemType(item: AssetListResponse): SectionKind = when {
        item.type.value.equals("collection", ignoreCase = true) -> SectionKind.Collection
        item.type.value.equals("hub", ignoreCase = true) -> SectionKind.Hub
        else -> SectionKind.Unknown
    }

    suspend fun map(
        item: AssetListResponse,
        railLevel: Section?,
        index: Int?,
        parentIndex: Int?,
    ): CollectionAssetUiModel {
        // Only a Collection2 parent whose template value is exactly "GRID" counts as a grid; other
        // section types, a null hint or a null template give false.
        val isGrid = (railLevel as? Collection2)?.renderHint?.let { renderTemplate ->
            val type = renderTemplate.template?.value
            "GRID" == type
        } ?: false

        val isSecondaryNav = railLevel?.renderHint?.secondaryNavigation == true

        // Grid is checked first, so a grid rail that also has the secondary-navigation hint still
        // gets tile images.
        val images = when {
            isGrid -> imageAdapter.mapTileImages(item.images)
            isSecondaryNav -> imageAdapter.buildImages(item.images, null)
            else -> imageAdapter.mapImages(item.images, null)
        }

        // The type depends only on the secondary-navigation flag, so grid tiles are typed as
        // catalogue links.
        val contentType = if (isSecondaryNav) {
            ContentType.TYPE_SECONDARY_NAVIGATION
        } else {
            ContentType.TYPE_CATALOGUE_LINK
        }

        // If is grid then the poster path is reserved to the grid image

        val posterLink = if (isGrid) item.linkInfo?.nodeId?.let { id -> adapterUtils.buildPosterPath(id) } else null
        val layout = when {
            isGrid -> LayoutType.Unknown
            isSecondaryNav -> LayoutType.SecondaryNavigation
            else -> LayoutType.Group
        }
        // The title is filled only for secondary navigation, with null mapped to an empty string;
        // every other tile gets an empty string.
        val title = if (isSecondaryNav) item.title ?: "" else ""
        val idOfLinkedRail = item.id
        // With a null railLevel, the rail title and rail id stay null, while navigation and the
        // rail link id fall back to empty strings.
        val parentCollectionTitle = railLevel?.let(adapterUtils::getRailTitle)
        val navigation = railLevel?.sectionNavigation ?: ""
        // Null contentSegments become an empty list, so the badge and access-rights helpers never
        // receive null.
        val hasPremiumBadge = adapterUtils.shouldShowPremiumBadge(item.contentSegments.orEmpty())
        val parentRailLinkId = railLevel?.linkId ?: ""
        val parentRailId = railLevel?.id
        val accessRights = adapterUtils.getAssetAccessRights(item.contentSegments.orEmpty())

        // railTemplate is always empty, and a missing focus background URL becomes an empty
        // string.
        return CollectionAssetUiModel(
            backgroundFocusUrl = images.backgroundFocusUrl.orEmpty(),
            railLinkId = parentRailLinkId,
            title = title,
            images = images,
            id = idOfLinkedRail,
            type = contentType,
            parentIndex = parentIndex,
            railId = parentRailId,
            railTitle = parentCollectionTitle,
            assetIndex = index,
            sectionNavigation = navigation,
            showPremiumBadge = hasPremiumBadge,
            accessRight = accessRights,
            nodeId = item.linkInfo?.nodeId.orEmpty(),
            railTemplate = "",
            )
    }
}
