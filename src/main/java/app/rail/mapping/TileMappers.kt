/*
 * Converts a rail definition into collection UI metadata by dispatching on the rail subtype.
 * Collection rails go to toVerticalRail, which receives all seven of the caller's options.
 * Catalogue link rails log a warning and yield null, because they have no visual form. Callers
 * must therefore handle a null result.
 */
package app.rail.mapping

import app.catalog.model.CatalogueLinkRail
import app.catalog.model.CollectionRail
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import app.collections.ui.CollectionMeta
import logging.Log

internal fun RailDefinition.toCollectionUiModel(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    pageRenderHint: RenderHint?,
    isRemoveFromContinueWatchingEnabled: Boolean = false,
    supportsEmptyCollection: Boolean = false,
    isOverrideTileImageEnabled: Boolean = false
): CollectionMeta? {
    return when (this) {
        is CatalogueLinkRail -> {
            // Passes a reference to describeCatalogueLinkRail rather than a finished string, so
            // Log decides when the text is built.
            Log.warn(message = this::describeCatalogueLinkRail, tag = LOG_TAG)
            return null
        }

        is CollectionRail -> toVerticalRail(
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            showMoreOptions = showMoreOptions,
            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
            pageRenderHint = pageRenderHint,
            isRemoveFromContinueWatchingEnabled = isRemoveFromContinueWatchingEnabled,
            isOverrideTileImageEnabled = isOverrideTileImageEnabled,
            supportsEmptyCollection = supportsEmptyCollection
        )
    }
}

/**
 * Includes the id value and the link id so the skipped rail can be identified in logs.
 */
private fun CatalogueLinkRail.describeCatalogueLinkRail(): String =
    "CatalogueLinkRail (id: ${this.id.value}, linkId: ${this.linkId}) " +
        "should be handled before reaching UI layer as we do not have visual representation for it."

private const val LOG_TAG = "Browse"
