/*
 * Maps a catalog rail into a collection model for display, or to null when it has nothing to show.
 * Error items are filtered out first. The rail's own render hint then sets the layout, whether the
 * title shows, the view-all flag and the metadata area. Each remaining content item is built into
 * a tile that is given both the rail's and the page's render hints. Link types and layout
 * templates are turned into the collection's own enums by exhaustive when expressions.
 */
package com.dortano.feature.search.ui.mappers

import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.Image
import app.catalog.model.LinkType
import app.catalog.model.RenderHint
import app.collections.ui.CollectionMeta
import app.collections.ui.CollectionUiModel
import app.content.mapper.buildTile
import app.content.mapper.toImageRef
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.filter
import com.dortano.core.lazyload.mapValues

/**
 * Returns null when the rail has no tiles or only error items, so callers never get an empty rail.
 */
fun CollectionRail.toRail(
    pageRenderHint: RenderHint?,
    fallbackBackgroundImageUrl: String,
    isMoreOptionsEnabled: Boolean,
    isOverrideTileImageEnabled: Boolean,
): CollectionUiModel? =
    tiles
        .filter { isNotPlaceholder(it) }
        .takeIf { it.isNotEmpty() }
        ?.let { filteredTiles ->
            val renderHint = metadata.renderHint
            // Null when the rail has no render hint or its hint has no template.
            val layout = renderHint?.template?.toRailLayout()
            CollectionUiModel(
                id = CollectionMeta.Id(id.value),
                atomId = CollectionMeta.AtomId(atomId.value),
                template = layout,
                linkId = linkId?.toCardType(),
                renderHint = renderHint?.toImageRef(),
                sponsor = null,
                tiles = filteredTiles.mapValues {
                    // The feature flags and fallback image are passed on for each tile, while the
                    // rail's own fields are read inside mapTile.
                    mapTile(
                        tile = it,
                        isMoreOptionsEnabled = isMoreOptionsEnabled,
                        fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
                        renderHint = pageRenderHint,
                        isOverrideTileImageEnabled = isOverrideTileImageEnabled,
                    )
                },
                title = if (renderHint?.hideLogo == true) {
                    // A hideLogo hint hides the title; a missing hint or a false flag keeps it.
                    null
                } else {
                    title
                },
                showViewAll = renderHint?.viewAll ?: false,
                tileMetadataArea = when (renderHint?.tileMetadataArea) {
                    // Only an explicit Large area maps to Large; a missing hint or any other area
                    // becomes None.
                    RenderHint.TileMetadataArea.Large -> CollectionMeta.Sponsor.Large
                    else -> CollectionMeta.Sponsor.None
                },
                scheduleInfo = null,
                requiredContentSegments = contentSegments,
                requiredAccountSegments = null,
                assetCampaign = null,
                railIconUrl = imagesByArea[Image.ImageArea.RailIcon]?.url,
            )
        }

/**
 * For rail tiles the portrait ratio is always on and continue-watching removal always off; the
 * rail's hint and the page's hint are passed as separate arguments.
 */
private fun CollectionRail.mapTile(
    tile: Content,
    isMoreOptionsEnabled: Boolean,
    fallbackBackgroundImageUrl: String,
    renderHint: RenderHint?,
    isOverrideTileImageEnabled: Boolean
) = tile.buildTile(
    linkId = linkId?.toCardType(),
    isPortraitTileRatioEnabled = true,
    showMoreOptions = isMoreOptionsEnabled,
    isRemoveFromContinueWatchingEnabled = false,
    fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
    railRenderHint = metadata.renderHint,
    pageRenderHint = renderHint,
    isOverrideTileImageEnabled = isOverrideTileImageEnabled
)

private fun LinkType.toCardType(): CollectionMeta.LinkKind {
    return when (this) {
        LinkType.Live -> CollectionMeta.LinkKind.Live
        LinkType.ContinueWatching -> CollectionMeta.LinkKind.ContinueWatching
        LinkType.Watchlist -> CollectionMeta.LinkKind.Watchlist
        LinkType.LiveImage -> CollectionMeta.LinkKind.LiveImage
        // Both game link types share one card kind.
        LinkType.Game, LinkType.GameV2 -> CollectionMeta.LinkKind.Games
        is LinkType.Unknown -> CollectionMeta.LinkKind.Unknown(value)
    }
}

/**
 * This is an expression with no else branch, so a new Template2 constant will not compile until it
 * is mapped here.
 */
private fun RenderHint.Template2.toRailLayout() = when (this) {
    RenderHint.Template2.Highlight -> CollectionMeta.Template2.Highlight
    RenderHint.Template2.Grid -> CollectionMeta.Template2.Grid
    RenderHint.Template2.LiveTiles -> CollectionMeta.Template2.LiveTiles
    RenderHint.Template2.Showcase -> CollectionMeta.Template2.Showcase
    RenderHint.Template2.Vertical -> CollectionMeta.Template2.Vertical
    RenderHint.Template2.Games -> CollectionMeta.Template2.Games
}

/**
 * Drops only error items; items of every other kind, loaded or not, are kept.
 */
private fun isNotPlaceholder(it: LazyItem<*>) = it !is LazyItem.ErrorItem
