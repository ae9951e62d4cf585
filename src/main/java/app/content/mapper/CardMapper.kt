package app.content.mapper

import app.catalog.model.CatalogueLink
import app.catalog.model.Image
import app.tiles3.CollectionHubTile169UiModel
import app.tiles3.CollectionHubTileUiModel
import app.tiles3.GameTileUiModel
import app.tiles3.GenreTileUiModel
import app.tiles3.LiveImageTileUiModel
import app.tiles3.LiveTileUiModel
import app.tiles3.TileUiModel
import app.rail.mapping.toAdsRail

/**
 * Landscape card used when the portrait ratio is off; the same picked image supplies both the URL
 * and the tracked type.
 */
private fun CatalogueLink.toFallbackCard(fallbackBackgroundImageUrl: String): CollectionHubTile169UiModel {
    val image = images.pickLandscapeOrTileImage()?.url
    val model = CollectionHubTile169UiModel(
        slug = slug.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = images.pickLandscapeOrTileImage()?.type?.value?.let { listOf(it) },
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            primary = image,
            fallback = listOf(fallbackBackgroundImageUrl),
        ),
        title = title,
    )
    return model
}

/**
 * Portrait card reads the Tile34 area image; its eyebrow text is shown only when that image has
 * one.
 */
private fun CatalogueLink.toPortraitCard(
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean,
): CollectionHubTileUiModel {
    val image = imagesByArea[Image.ImageArea.Tile34]
    val model = CollectionHubTileUiModel(
        slug = slug.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = image?.typesUsed,
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            primary = image?.url,
            fallback = listOf(fallbackBackgroundImageUrl)
        ),
        title = title,
        eyebrow = image?.eyebrow?.text,
        showOptionsMenu = showMoreOptions,
    )
    return model
}

fun CatalogueLink.toTileCard(): GameTileUiModel {
    // Prefers the tile image and falls back to the 3:4 scene image.
    val image = images[Image.ImageType.Tile] ?: images[Image.ImageType.Scene34]
    val model = GameTileUiModel(
        slug = slug.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = image?.type?.value?.let { listOf(it) },
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            primary = image?.url,
        ),
        title = title,
    )
    return model
}

/**
 * Unfocused image is primary and focused is the fallback; tracking always lists both types, with
 * an empty string for a missing value.
 */
fun CatalogueLink.toConnectCard(): GenreTileUiModel {
    val model = GenreTileUiModel(
        slug = slug.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = listOf(
                Image.ImageType.ConnectFocus.value ?: "",
                Image.ImageType.ConnectUnfocus.value ?: "",
            ),
        ),
        backgroundImageUrl = GenreTileUiModel.BackgroundImageUrl(
            primary = images[Image.ImageType.ConnectUnfocus]?.url,
            fallback = images[Image.ImageType.ConnectFocus]?.url,
        ),
        title = title,
        image = images[Image.ImageType.Icon]?.url,
        isConnect = (badging?.liveBadging?.value ?: 0) > 0,
    )
    return model
}

fun CatalogueLink.toSceneCard(showMoreOptions: Boolean): LiveImageTileUiModel {
    val image = images[Image.ImageType.Tile]
    val model = LiveImageTileUiModel(
        slug = slug.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = image?.type?.value?.let { listOf(it) },
        ),
        backgroundImageUrl = LiveTileUiModel.BackgroundImageUrl(
            primary = liveImageUrl,
            fallback = listOf(image?.url),
        ),
        title = title,
        subtitle = subtitle,
        lastModified = metadata.lastModified?.epochSecond.toString(),
        showOptionsMenu = showMoreOptions,
        sponsor = sponsors.toAdsRail(isLiveChannelTile = true),
    )
    return model
}

/**
 * The portrait flag picks the card shape; the options menu applies only to the portrait card.
 */
fun CatalogueLink.toCard(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
): TileUiModel = when (isPortraitTileRatioEnabled) {
    true -> toPortraitCard(
        fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
        showMoreOptions = showMoreOptions,
    )
    false -> toFallbackCard(
        fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
    )
}
