/*
 * Turns a content item into a group UI model. It narrows the item to Group, which the
 * single-branch when requires every item to be, and then calls toRail. The group's own render hint
 * is passed as the page hint, and the fallback URL and tile flags are passed through unchanged.
 */
package com.dortano.feature.search.ui.mappers

import app.catalog.model.ContentItem
import app.catalog.model.Group
import app.collections.group.GroupUiModel

internal fun ContentItem.toGroupUiModel(
    portraitTileFallbackBackgroundImageUrl: String,
    isMoreOptionsEnabled: Boolean,
    isOverrideTileImageEnabled: Boolean,
): GroupUiModel {
    val group = when (this) {
        is Group -> this
    }
    return group.toRail(
        pageRenderHint = group.metadata.renderHint,
        portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
        isMoreOptionsEnabled = isMoreOptionsEnabled,
        isOverrideTileImageEnabled = isOverrideTileImageEnabled,
    )
}
