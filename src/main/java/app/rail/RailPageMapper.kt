/*
 * Maps a catalog group into a GroupUiModel and picks a rail renderer for each rail based on its
 * render hint template, feature flags and position. Each predicate helper requires a
 * CollectionRail plus one condition. toContainerModel tests the predicates in a fixed priority
 * order, so the first match wins and later checks never run. Rails that match nothing fall back to
 * the generic collection mapping, and any null result from a mapper is dropped by
 * mapIndexedNotNull.
 */
package app.rail

import app.catalog.model.ContentItem
import app.catalog.model.CollectionRail
import app.catalog.model.Group
import app.catalog.model.LinkType
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import app.catalog.model.isNumberedRail
import app.collections.group.GroupUiModel
import app.content.mapper.toImageRef
import app.content.mapper.toLogo
import app.cta.CtaSetContext
import app.cta.CtaSetError
import app.rail.mapping.toCollectionUiModel
import app.rail.mapping.toConnectRail
import app.rail.mapping.toCtaSetRail
import app.rail.mapping.toGamingRail
import app.rail.mapping.toGridRail
import app.rail.mapping.toHighlightRail
import app.rail.mapping.toPosterRail
import app.rail.mapping.toShowcaseRail

/**
 * The games flag is not checked here; it is passed on to toGamingRail.
 */
private fun RailDefinition.isGamesRail(): Boolean {
    return this is CollectionRail && metadata.renderHint?.template == RenderHint.Template2.Games
}

/**
 * Grid template rails go to toConnectRail, while full top 10 rails use toGridRail.
 */
private fun RailDefinition.isGridRail(): Boolean {
    return this is CollectionRail && metadata.renderHint?.template == RenderHint.Template2.Grid
}

/**
 * LiveTiles template rails are rendered through toHighlightRail.
 */
private fun RailDefinition.isLiveTilesRail(): Boolean {
    return this is CollectionRail && metadata.renderHint?.template == RenderHint.Template2.LiveTiles
}

// A numbered rail only counts as a top 10 rail when it holds exactly its maximum number of tiles.
private fun RailDefinition.isTop10Rail(isTop10RailEnabled: Boolean): Boolean = isTop10RailEnabled &&
        (this is CollectionRail && this.isNumberedRail && this.tiles.size == this.maxItems)

/**
 * When the flag is off, a Showcase rail matches none of the later templates and ends in the
 * generic collection mapping.
 */
private fun RailDefinition.isShowcaseRail(isShowcaseRailEnabled: Boolean): Boolean {
    return isShowcaseRailEnabled && (this is CollectionRail && metadata.renderHint?.template == RenderHint.Template2.Showcase)
}

// Only the first rail of a group can be rendered as a highlight.
private fun RailDefinition.isHighlightTile(index: Int): Boolean {
    return this is CollectionRail && index == 0 && metadata.renderHint?.template == RenderHint.Template2.Highlight
}

/**
 * Vertical template rails become poster rails and use only the portrait fallback image.
 */
private fun RailDefinition.isVerticalRail(): Boolean {
    return this is CollectionRail && metadata.renderHint?.template == RenderHint.Template2.Vertical
}

/**
 * A null ttl in the refresh policy becomes a null ttl in the UI metadata.
 */
private fun ContentItem.Metadata.toRenderMetadata(): GroupUiModel.Metadata = GroupUiModel.Metadata(
    ttl = refreshPolicy.ttl?.value,
    updatedAt = updatedAt,
)

/**
 * The title is set to null only when the render hint's hideLogo is true; a null hint keeps it. In
 * the generic branch, more options is on if showMoreOptions is set, or for Continue Watching rails
 * when their own flag is set. For example, false plus a ContinueWatching link and true gives true.
 * The optional logo is built from assetCampaign and sectionNavigation.
 */
fun Group.toContainerModel(
    isPortraitTileRatioEnabled: Boolean,
    isTop10RailEnabled: Boolean,
    isShowcaseRailEnabled: Boolean,
    isCtaSetRenderHintReportEnabled: Boolean,
    isRemoveFromContinueWatchingEnabled: Boolean,
    showMoreOptions: Boolean,
    showMoreOptionsOnShowcaseCarousel: Boolean,
    showMoreOptionsOnContinueWatching: Boolean,
    portraitTileFallbackBackgroundImageUrl: String,
    landscapeTileFallbackBackgroundImageUrl: String,
    pageRenderHint: RenderHint?,
    isOverrideTileImageEnabled: Boolean,
    isGamesRailEnabled: Boolean,
    onReportCtaSetError: (String?, CtaSetError, CtaSetContext) -> Unit,
): GroupUiModel = GroupUiModel(id.toUi(),
    metadata.toRenderMetadata(),
    if (metadata.renderHint?.hideLogo == true) null else title,
    rails = rails.mapIndexedNotNull { index, rail: RailDefinition ->
        when {
            // Highlight is tested first, so a Highlight rail at index 0 becomes a CTA set rail
            // even if it is also a full numbered rail. At index 2 the same rail moves on to the
            // later checks.
            rail.isHighlightTile(index) -> (rail as CollectionRail).toCtaSetRail(
                isCtaSetRenderHintReportEnabled,
                portraitTileFallbackBackgroundImageUrl,
                landscapeTileFallbackBackgroundImageUrl,
                pageRenderHint,
                showMoreOptionsOnShowcaseCarousel,
                isOverrideTileImageEnabled,
                onReportCtaSetError,
            )

            // This check ignores the template. A numbered rail with 10 tiles and maxItems 10 takes
            // the grid renderer, while one with 9 tiles continues down the list.
            rail.isTop10Rail(isTop10RailEnabled) -> (rail as CollectionRail).toGridRail(
                showMoreOptions,
                portraitTileFallbackBackgroundImageUrl,
                landscapeTileFallbackBackgroundImageUrl,
                pageRenderHint,
                isOverrideTileImageEnabled,
            )

            // Each cast relies on its predicate having required a CollectionRail, so any new or
            // edited predicate must keep that test.
            rail.isLiveTilesRail() -> (rail as CollectionRail).toHighlightRail(
                showMoreOptions,
                portraitTileFallbackBackgroundImageUrl,
            )

            // Showcase rails report CTA set errors through the same callback as highlight rails.
            rail.isShowcaseRail(isShowcaseRailEnabled) -> (rail as CollectionRail).toShowcaseRail(
                isCtaSetRenderHintReportEnabled,
                portraitTileFallbackBackgroundImageUrl,
                landscapeTileFallbackBackgroundImageUrl,
                pageRenderHint,
                onReportCtaSetError,
            )

            rail.isVerticalRail() -> (rail as CollectionRail).toPosterRail(
                portraitTileFallbackBackgroundImageUrl,
            )

            // Games rails are routed here even when the games flag is off; the flag is only passed
            // along.
            rail.isGamesRail() -> (rail as CollectionRail).toGamingRail(
                isGamesRailEnabled,
            )

            // Grid rails take no flags or fallback URLs.
            rail.isGridRail() -> (rail as CollectionRail).toConnectRail()

            else -> rail.toCollectionUiModel(
                isPortraitTileRatioEnabled,
                showMoreOptions || (rail.linkId == LinkType.ContinueWatching && showMoreOptionsOnContinueWatching),
                portraitTileFallbackBackgroundImageUrl,
                pageRenderHint,
                isRemoveFromContinueWatchingEnabled,
                isOverrideTileImageEnabled = isOverrideTileImageEnabled,
            )
        }
    },
    pageRenderHint = pageRenderHint?.toImageRef(),
    assetCampaign?.toLogo(true, sectionNavigation),
)
