/*
 * Turns a catalog Rail, together with the Section that holds it, into a CollectionAssetUiModel for
 * one collection tile. map first picks a private tile kind from that section, then hands the kind
 * to small helpers that each choose the images, content type, description or item count. Rail
 * title, channel logo and access flags come from the injected mappers and AdapterUtils whatever
 * the kind. The class keeps no state beyond its three collaborators, so calls need no particular
 * order.
 */
package com.dortano.legacy.collectionadapter.adapter.tile

import app.catalog2.AssetListResponse
import app.catalog2.Collection2
import app.catalog2.Rail
import app.catalog2.Section
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.LayoutType
import com.selnelix.domain.node.entity.common.Images
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import com.dortano.legacy.collectionadapter.adapter.ChannelLogo
import com.dortano.legacy.collectionadapter.adapter.ChannelLogoMapper
import com.dortano.legacy.collectionadapter.adapter.ImagesMapper
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import app.sections2.SectionKind
import app.tiles2.id
import app.tiles2.linkId
import app.tiles2.privacyRestrictions
import app.tiles2.sectionNavigation
import app.tiles2.title

class RailTileAdapter(
    private val imageAdapter: ImagesMapper,
    private val adapterUtils: AdapterUtils,
    private val channelLogoAdapter: ChannelLogoMapper
) {
    /**
     * Chosen once per tile in map and passed to each helper, whose when expressions cover every
     * kind.
     */
    private enum class RailTileKind {
        Playlist,
        Genre,
        Default
    }

    suspend fun map(item: Rail, railLevel: Section?, index: Int?, parentIndex: Int?): CollectionAssetUiModel {
        // The built render hint carries no playlist flag, so a rail tile is a Genre or Default one.
        val kind = when {
            // Only a Collection2 section whose render hint template value is exactly "GRID" yields
            // Genre; a null section, another Section type or a missing hint falls to Default.
            railLevel is Collection2 && railLevel.renderHint?.template?.value == "GRID" -> RailTileKind.Genre
            else -> RailTileKind.Default
        }

        // Images are built once and reused, because backgroundFocusUrl below is read from this
        // same object.
        val cachedImages: Images = mapImages(kind, item)
        val channelLogo: ChannelLogo? = channelLogoAdapter.toChannelLogo(item.channel)

        // With a null section, railTitle and railId stay null while sectionNavigation, railLinkId
        // and privacyRestrictions become empty; both access fields get an empty segment list when
        // contentSegments is null.
        return CollectionAssetUiModel(
            id = item.id,
            title = item.title?.trim(),
            railTitle = railLevel?.let { adapterUtils.getRailTitle(it) },
            type = mapContentType(kind),
            images = cachedImages,
            backgroundFocusUrl = cachedImages.backgroundFocusUrl.orEmpty(),
            sectionNavigation = railLevel?.let { it.sectionNavigation }.orEmpty(),
            assetIndex = index,
            description = mapDescription(kind, item),
            channelLogoStyle = item.channel?.logoStyle.orEmpty(),
            channelLogoUrlDark = channelLogo?.darkUrl.orEmpty(),
            channelLogoUrlLight = channelLogo?.lightUrl.orEmpty(),
            channelName = item.channel?.name?.trim(),
            parentIndex = parentIndex,
            itemsCount = mapNumber(kind, item),
            railId = railLevel?.let { it.id },
            railLinkId = railLevel?.let { it.linkId }.orEmpty(),
            accessRight = adapterUtils.getAssetAccessRights(item.contentSegments.orEmpty()),
            showPremiumBadge = adapterUtils.shouldShowPremiumBadge(item.contentSegments.orEmpty()),
            privacyRestrictions = railLevel?.let { it.privacyRestrictions }.orEmpty()
        )
    }

    private fun mapBadge(kind: RailTileKind, item: Rail): SectionKind? = when (kind) {
        RailTileKind.Default -> SectionKind.fromValue(item.catalogueType.orEmpty())
        RailTileKind.Playlist,
        RailTileKind.Genre -> null
    }

    private suspend fun resolveTitle(kind: RailTileKind, item: Rail): String? = when (kind) {
        RailTileKind.Playlist -> ""
        RailTileKind.Genre -> adapterUtils.buildPosterPath(item.id)
        RailTileKind.Default -> adapterUtils.buildSlugPath(item.slug)
    }

    private fun mapImages(kind: RailTileKind, item: Rail): Images = when (kind) {
        // Playlist tiles reuse the default image for their background and tile variants
        RailTileKind.Playlist -> imageAdapter.mapImages(
            images = item.images,
            channelLogo = null
        ).let { base ->
            val mainUrl = base.defaultUrl
            // copy keeps every other image field from the base mapping and overwrites only the two
            // background URLs, so both equal defaultUrl, null included.
            base.copy(
                backgroundUnFocusUrl = mainUrl,
                backgroundFocusUrl = mainUrl,
            )
        }

        // Genre tiles use the tile-image mapping from the rail's images alone, with no render hint
        // or navigation.
        RailTileKind.Genre -> imageAdapter.mapTileImages(item.images)

        // Default tiles pass the rail's own render hint and section navigation, not the section's.
        RailTileKind.Default -> imageAdapter.mapImages(
            images = item.images,
            channelLogo = null,
            renderHint = item.renderHint,
            sectionNavigation = item.sectionNavigation
        )
    }

    /**
     * Only playlist tiles report a count, with a missing itemsCount read as 0; a Genre or Default
     * tile always gets 0.
     */
    private fun mapNumber(kind: RailTileKind, item: Rail): Int = when (kind) {
        RailTileKind.Playlist -> item.itemsCount ?: 0
        RailTileKind.Default,
        RailTileKind.Genre -> 0
    }

    private fun mapLayout(kind: RailTileKind): LayoutType = when (kind) {
        RailTileKind.Default -> LayoutType.Grid
        RailTileKind.Playlist,
        RailTileKind.Genre -> LayoutType.Unknown
    }

    /**
     * Default tiles always get a non-null description, the tagline or an empty string, while the
     * other kinds get null.
     */
    private fun mapDescription(kind: RailTileKind, item: Rail): String? = when (kind) {
        RailTileKind.Default -> item.tagline.orEmpty()
        RailTileKind.Playlist,
        RailTileKind.Genre -> null
    }

    /**
     * Genre and Default both map to the collection type; only Playlist gets the playlist type.
     */
    private fun mapContentType(kind: RailTileKind): ContentType = when (kind) {
        RailTileKind.Playlist -> ContentType.TYPE_PLAYLIST
        RailTileKind.Default,
        RailTileKind.Genre -> ContentType.TYPE_COLLECTION
    }
}
