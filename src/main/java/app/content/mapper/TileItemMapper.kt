package app.content.mapper

import app.catalog.model.CatalogueItemType
import app.catalog.model.Image
import app.catalog.model.ShortForm
import app.tiles3.ClipTile169UiModel
import app.tiles3.ClipTileUiModel
import app.tiles3.TileUiModel
import app.tiles3.TrailerTile169UiModel
import app.tiles3.TrailerTileUiModel

/**
 * Entry point for mapping ShortForm to TileUiModel.
 * Shortform clips are mapped separately from the other types.
 */
fun ShortForm.mapTileItem(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
): TileUiModel {
    // Only ShortformClip takes the clip path; every other catalogue type, including any added
    // later, falls to the trailer path.
    return when (type) {
        CatalogueItemType.ShortformClip -> mapShortformClipTile(
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            showMoreOptions = showMoreOptions,
            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        )

        else -> mapTileWithOptions(
            isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
            showMoreOptions = showMoreOptions,
            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        )
    }
}

/**
 * Maps shortform clip tile, applying special handling when portrait ratio is enabled.
 */
private fun ShortForm.mapShortformClipTile(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
): TileUiModel {
    // Clip tiles become clip models in both ratios, so duration and restart state reach the 16:9
    // tile.
    return when (isPortraitTileRatioEnabled) {
        true -> mapTile34WithArt(fallbackBackgroundImageUrl, showMoreOptions)
        // In 16:9 mode, use the landscape/tile art instead
        false -> mapDefaultTile(fallbackBackgroundImageUrl)
    }
}

/**
 * Maps regular (non-clip) shortform tile.
 * Routes to appropriate mapper based on portrait ratio.
 */
private fun ShortForm.mapTileWithOptions(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
) = when (isPortraitTileRatioEnabled) {
    // Portrait ratio
    true -> mapTile34WithOptions(fallbackBackgroundImageUrl, showMoreOptions)
    // Landscape mode: plain tile (no context menu).
    false -> mapPlainTile(fallbackBackgroundImageUrl)
}

/**
 * Maps tile with context menu options for portrait ratio.
 */
private fun ShortForm.mapTile34WithOptions(
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean,
): TileUiModel {
    // With no Tile34 image, the fallback title and tracked types are null as well as the primary
    // URL.
    val tile34Image = imagesByArea[Image.ImageArea.Tile34]
    return TrailerTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = tile34Image?.typesUsed,
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = tile34Image?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        title = title,
        fallbackTitle = tile34Image?.renderHint?.title,
        moreOptions = showMoreOptions,
    )
}

/**
 * Maps shortform clip tile34 for portrait ratio.
 */
private fun ShortForm.mapTile34WithArt(
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean,
): TileUiModel {
    // The tag text comes from the Tile34 image, not from the genre list the 16:9 clip tile uses.
    val tile34Image = imagesByArea[Image.ImageArea.Tile34]
    return ClipTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = tile34Image?.typesUsed,
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = tile34Image?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        title = title,
        category = tile34Image?.let { resolveImageTagText(it, placementTags) },
        showPremiumBadge = !metadata.hasContentPermissions,
        moreOptions = showMoreOptions,
    )
}

/**
 * Maps plain tile (no context menu).
 */
private fun ShortForm.mapPlainTile(fallbackBackgroundImageUrl: String): TileUiModel {
    // The trailer tile in 16:9 has no restart or more-options state; its tag text comes from the
    // genres and placement tags.
    return TrailerTile169UiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = images.pickLandscapeOrTileImage()?.type?.value?.let(::listOf),
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = images.pickLandscapeOrTileImage()?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        title = title,
        category = resolveTagText(genreList, placementTags),
    )
}

/**
 * Maps shortform tile for default (landscape) mode.
 */
private fun ShortForm.mapDefaultTile(fallbackBackgroundImageUrl: String): TileUiModel {
    // The 16:9 clip tile keeps duration and restart state, unlike the 16:9 trailer tile.
    return ClipTile169UiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = images.pickLandscapeOrTileImage()?.type?.value?.let(::listOf),
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = images.pickLandscapeOrTileImage()?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        title = title,
        duration = duration,
        category = resolveTagText(genreList, placementTags),
        showPremiumBadge = !metadata.hasContentPermissions,
    )
}
