/*
 * Turns a catalog content item into a group UI model by handing a Group to the group mapper. It
 * passes the item's own render hint as the page render hint, and forwards every feature flag and
 * fallback image URL unchanged.
 */
package app.rail

import app.catalog.model.ContentItem
import app.catalog.model.Group
import app.collections.group.GroupUiModel
import app.cta.CtaSetContext
import app.cta.CtaSetError

/**
 * The arguments go to toContainerModel in a different order than they are declared here, and most
 * of them are Booleans. A slot mix-up while editing would still compile, so check each position
 * against the callee's parameter list.
 */
fun ContentItem.toPageModel(
    isCtaSetRenderHintReportEnabled: Boolean,
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    showMoreOptionsOnShowcaseCarousel: Boolean,
    showMoreOptionsOnContinueWatching: Boolean,
    isRemoveFromContinueWatchingEnabled: Boolean,
    isTop10RailEnabled: Boolean,
    isShowcaseRailEnabled: Boolean,
    portraitTileFallbackBackgroundImageUrl: String,
    landscapeTileFallbackBackgroundImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    isGamesRailEnabled: Boolean,
    onReportCtaSetError: (String?, CtaSetError, CtaSetContext) -> Unit,
): GroupUiModel = when (this) {
    is Group -> toContainerModel(
        isPortraitTileRatioEnabled,
        isTop10RailEnabled,
        isShowcaseRailEnabled,
        isCtaSetRenderHintReportEnabled,
        isRemoveFromContinueWatchingEnabled,
        showMoreOptions,
        showMoreOptionsOnShowcaseCarousel,
        showMoreOptionsOnContinueWatching,
        portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl,
        metadata.renderHint,
        isOverrideTileImageEnabled,
        isGamesRailEnabled,
        onReportCtaSetError,
    )
}
