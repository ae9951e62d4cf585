/*
 * Builds tile UI models from a catalogue link, with one builder for each card shape. Each builder
 * picks an image from the link's image maps, reports the chosen image type to tracking, and copies
 * the id and title. toCard chooses between the portrait-area card and the landscape-or-tile card
 * by the portrait ratio flag. The tile, connect and scene builders are called directly by other
 * code.
 */
package app.content.mapper

import app.catalog.model.CatalogueLink
import app.catalog.model.Image
import app.tiles3.CollectionHubTile169UiModel
import app.tiles3.CollectionHubTileUiModel
import app.tiles3.GameTileUiModel
import app.tiles3.GenreTileUiModel
import app.tiles3.LiveImageTileUiModel
import app.tiles3.ImageTileUiModel
import app.tiles3.TileUiModel
import app.rail.mapping.toAdsRail

/**
 * The image is picked twice with the same call, once for the URL and once for the tracking type.
 * The fallback list always holds the given URL, so a link with no picked image still has a
 * background to try.
 */
private fun CatalogueLink.toFallbackCard(fallbackBackgroundImageUrl: String): CollectionHubTile169UiModel {
    val image = images.pickLandscapeOrTileImage()?.url
    val model = CollectionHubTile169UiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = images.pickLandscapeOrTileImage()?.type?.value?.let { listOf(it) },
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = image,
            fallbackUrls = listOf(fallbackBackgroundImageUrl),
        ),
        title = title,
    )
    return model
}

private fun CatalogueLink.toPortraitCard(
    fallbackBackgroundImageUrl: String,
    showMoreOptions: Boolean,
): CollectionHubTileUiModel {
    // Tracking reports the area image's typesUsed list rather than a single type. Without a Tile34
    // image, the URL, tracking types and eyebrow are all null.
    val image = imagesByArea[Image.ImageArea.Tile34]
    val model = CollectionHubTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = image?.typesUsed,
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = image?.url,
            fallbackUrls = listOf(fallbackBackgroundImageUrl)
        ),
        title = title,
        eyebrowLabelKey = image?.renderHint?.eyebrow,
        moreOptions = showMoreOptions,
    )
    return model
}

internal fun CatalogueLink.toTileCard(): GameTileUiModel {
    // The Tile type is preferred and Scene34 is the second choice. Unlike the other cards, no
    // fallback URL is supplied.
    val image = images[Image.ImageType.Tile] ?: images[Image.ImageType.Scene34]
    val model = GameTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = image?.type?.value?.let { listOf(it) },
        ),
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(
            url = image?.url,
        ),
        title = title,
    )
    return model
}

internal fun CatalogueLink.toConnectCard(): GenreTileUiModel {
    // Both connect types are always reported, whether or not those images exist, and a type
    // without a value is reported as an empty string. Live means a live badging value above zero;
    // missing badging counts as zero, so the tile is not live.
    val model = GenreTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = listOf(
                Image.ImageType.ConnectFocus.value ?: "",
                Image.ImageType.ConnectUnfocus.value ?: "",
            ),
        ),
        backgroundImageUrl = GenreTileUiModel.BackgroundImageUrl(
            unfocused = images[Image.ImageType.ConnectUnfocus]?.url,
            focused = images[Image.ImageType.ConnectFocus]?.url,
        ),
        title = title,
        iconImageUrl = images[Image.ImageType.Icon]?.url,
        isLive = (badging?.liveBadging?.value ?: 0) > 0,
    )
    return model
}

/**
 * The background uses tileImageUrl first and the Tile image URL only as its fallback.
 * listOfNotNull leaves the fallback list empty when there is no Tile image.
 */
internal fun CatalogueLink.toSceneCard(showMoreOptions: Boolean): LiveImageTileUiModel {
    val image = images[Image.ImageType.Tile]
    val model = LiveImageTileUiModel(
        id = id.value.toUi(),
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = image?.type?.value?.let { listOf(it) },
        ),
        backgroundImageUrl = ImageTileUiModel.BackgroundImageUrl(
            url = tileImageUrl,
            fallbackUrls = listOfNotNull(image?.url),
        ),
        tileTitle = title,
        contentDescription = accessibilityText,
        lastUpdatedAt = metadata.updatedAt?.epochSecond.toString(),
        moreOptions = showMoreOptions,
        sponsorAd = sponsors.toAdsRail(true),
    )
    return model
}

/**
 * The portrait ratio uses the Tile34 area card and the more-options flag; otherwise
 * showMoreOptions is ignored.
 */
internal fun CatalogueLink.toCard(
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
