/*
 * Maps each rail definition for search. Collection rails become collection UI models, while
 * catalogue link rails are logged as a warning and give null, so Group.toRail leaves them out.
 */
package com.dortano.feature.search.ui.mappers

import app.catalog.model.CatalogueLinkRail
import app.catalog.model.CollectionRail
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import app.collections.ui.CollectionUiModel
import logging.Log

/**
 * Maps a [RailDefinition] into a [CollectionUiModel].
 * If the rail is not supported, returns `null`.
 */
internal fun RailDefinition.toTile(
    pageRenderHint: RenderHint?,
    fallbackBackgroundImageUrl: String,
    isMoreOptionsEnabled: Boolean,
    isOverrideTileImageEnabled: Boolean,
): CollectionUiModel? {
    return when (this) {
        is CatalogueLinkRail -> {
            Log.warn(tag = "Search") { linkRailMessage() }
            null
        }
        is CollectionRail -> toRail(
            pageRenderHint = pageRenderHint,
            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
            isMoreOptionsEnabled = isMoreOptionsEnabled,
            isOverrideTileImageEnabled = isOverrideTileImageEnabled,
        )
    }
}

/**
 * Must be called only on a CatalogueLinkRail, because the cast throws otherwise, and toTile calls
 * it only from that branch. A null linkId appears as null in the message.
 */
private fun RailDefinition.linkRailMessage(): String {
    val linkRail = this as CatalogueLinkRail
    return "CatalogueLinkRail (id: ${linkRail.id.value}, linkId: ${linkRail.linkId?.value}) " +
        "should be handled before reaching UI layer as we do not have visual " +
        "representation for it."
}
