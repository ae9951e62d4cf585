/*
 * Converts a Group into its UI model. The atom id becomes the group id, and the refresh TTL and
 * update time become metadata. Each rail goes through toTile, and rails that give null are
 * dropped. The file also provides helpers that wrap strings as ContentItem ids.
 */
package com.dortano.feature.search.ui.mappers

import app.catalog.model.ContentItem
import app.catalog.model.Group
import app.catalog.model.RenderHint
import app.collections.group.GroupUiModel
import app.content.mapper.toImageRef

private fun ContentItem.Metadata.toMetadata(): GroupUiModel.Metadata {
    return GroupUiModel.Metadata(
        ttl = refreshPolicy.ttl?.value,
        updatedAt = updatedAt,
    )
}

/**
 * A null string gives null, and any non-null string, even a blank one, is wrapped.
 */
internal fun String?.toDomainOrNull(): ContentItem.Id? =
    this?.let { ContentItem.Id(it) }

internal fun String.toDomain(): ContentItem.Id = ContentItem.Id(this)

private fun String.toTitle(): GroupUiModel.GroupId =
    GroupUiModel.GroupId(this)

internal fun Group.toRail(
    pageRenderHint: RenderHint?,
    portraitTileFallbackBackgroundImageUrl: String,
    isMoreOptionsEnabled: Boolean,
    isOverrideTileImageEnabled: Boolean,
): GroupUiModel {
    // The title is hidden only when the group's own render hint sets hideLogo to exactly true. The
    // page render hint is passed down to each tile and also converted to an image reference.
    return GroupUiModel(
        id = atomId.value.toTitle(),
        metadata = metadata.toMetadata(),
        title = if (metadata.renderHint?.hideLogo == true) null else title,
        rails = rails
            .mapNotNull {
                it.toTile(
                    pageRenderHint = pageRenderHint,
                    fallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
                    isMoreOptionsEnabled = isMoreOptionsEnabled,
                    isOverrideTileImageEnabled = isOverrideTileImageEnabled,
                )
            },
        pageRenderHint = pageRenderHint?.toImageRef(),
        assetCampaign = null,
    )
}
